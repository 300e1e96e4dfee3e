/*
 * Stand-in for libSocketTest, the chat client that com.yc.ai.group.socket.NativeInteMethod
 * loads. Each native method only passes the call on to the static method of the same name in
 * standin.ChatSocket (stubs/standin), which holds the socket to the stand-in server and hands
 * what comes back to manageManager(RcvParams) of the NativeInteMethod that called startclient.
 */
#include <jni.h>

static jint call(JNIEnv *env, const char *name, const char *sig, ...)
{
    jclass cls = (*env)->FindClass(env, "standin/ChatSocket");
    if (cls == NULL) {
        return -1;
    }
    jmethodID m = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (m == NULL) {
        return -1;
    }
    va_list args;
    va_start(args, sig);
    jint r = (*env)->CallStaticIntMethodV(env, cls, m, args);
    va_end(args);
    (*env)->DeleteLocalRef(env, cls);
    return r;
}

JNIEXPORT jint JNICALL
Java_com_yc_ai_group_socket_NativeInteMethod_initsocket(JNIEnv *env, jobject self, jstring ip, jint port, jint timeout)
{
    return call(env, "initsocket", "(Ljava/lang/String;II)I", ip, port, timeout);
}

JNIEXPORT jint JNICALL
Java_com_yc_ai_group_socket_NativeInteMethod_startclient(JNIEnv *env, jobject self, jstring token)
{
    return call(env, "startclient", "(Ljava/lang/Object;Ljava/lang/String;)I", self, token);
}

JNIEXPORT jint JNICALL
Java_com_yc_ai_group_socket_NativeInteMethod_heartbeat(JNIEnv *env, jobject self)
{
    return call(env, "heartbeat", "()I");
}

JNIEXPORT jint JNICALL
Java_com_yc_ai_group_socket_NativeInteMethod_senddata(JNIEnv *env, jobject self, jstring data, jint type)
{
    return call(env, "senddata", "(Ljava/lang/String;I)I", data, type);
}

JNIEXPORT jint JNICALL
Java_com_yc_ai_group_socket_NativeInteMethod_closesocket(JNIEnv *env, jobject self)
{
    return call(env, "closesocket", "()I");
}
