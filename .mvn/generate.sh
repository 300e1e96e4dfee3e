#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  - R.java and target/app.ap_ from src/main/res and the manifest, by Debian's aapt;
#  - Robolectric's test_config.properties naming them;
#  - the native stand-ins of stubs/native into target/native;
#  - the hosts file of the tests (target/stubs/hosts) and the TLS keystore and trust store of the
#    stand-in server, for every https host in stubs/hosts.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
java_home=${1:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}

mkdir -p target/generated-sources/r target/test-classes/com/android/tools target/native
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
    -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.yc.ai
PROPS

for c in stubs/native/*.c; do
    [ -e "$c" ] || continue
    name=$(basename "$c" .c)
    so=target/native/lib$name.so
    if [ ! -e "$so" ] || [ "$c" -nt "$so" ]; then
        gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "$so" "$c"
    fi
done

# The stand-in server's address: 127.0.0.1 unless STANDIN_ADDR names another loopback address
# (so that builds in several checkouts can each run their own server).
addr=${STANDIN_ADDR:-127.0.0.1}
mkdir -p target/stubs
if [ -f stubs/hosts ]; then
    sed "s/^127\.0\.0\.1 /$addr /" stubs/hosts > target/stubs/hosts
    echo "$addr" > target/stubs/addr
fi
if [ -f stubs/hosts ] && [ ! -f target/stubs/server.p12 ]; then
    mkdir -p target/stubs
    san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "dns:%s,", $i}' stubs/hosts)
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext "san=${san}dns:localhost,ip:127.0.0.1" -keystore target/stubs/server.p12 -storetype PKCS12 \
        -storepass changeit -keypass changeit >/dev/null 2>&1
    keytool -exportcert -alias server -keystore target/stubs/server.p12 -storepass changeit -file target/stubs/server.crt >/dev/null 2>&1
    keytool -importcert -noprompt -alias server -file target/stubs/server.crt -keystore target/stubs/trust.p12 \
        -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
