#!/usr/bin/env bash
# Starts (or stops) the stand-in server of stubs/server on this machine, for the tests and the start.
# "start" stops an earlier one first, so that every run begins with the data files' own state.
set -u
cd "$(dirname "$0")/.."
pidfile=target/stubs/server.pid
stop() {
    if [ -f "$pidfile" ]; then kill "$(cat "$pidfile")" 2>/dev/null; rm -f "$pidfile"; sleep 0.5; fi
}
case "${1:-start}" in
    stop) stop ;;
    start)
        stop
        [ -f target/classes/server/StandInServer.class ] || exit 0
        mkdir -p target/stubs
        addr=$(cat target/stubs/addr 2>/dev/null || echo 127.0.0.1)
        nohup java -cp target/classes server.StandInServer \
            stubs/server/data target/stubs/server.p12 "$addr" >target/stubs/server.log 2>&1 &
        echo $! >"$pidfile"
        for _ in $(seq 1 100); do
            grep -q "listening" target/stubs/server.log 2>/dev/null && exit 0
            kill -0 "$(cat "$pidfile")" 2>/dev/null || { cat target/stubs/server.log; exit 1; }
            sleep 0.1
        done
        echo "stand-in server did not start"; cat target/stubs/server.log; exit 1 ;;
esac
