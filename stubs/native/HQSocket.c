/*
 * Stand-in for libHQSocket, the quote client that component.yc.ai.hq.AppClientForJava loads.
 * Each native method only passes the call on to the static method of the same name in
 * standin.QuoteClient (stubs/standin), with the client object first; that class talks to the
 * stand-in server's quote feed and calls the client's messageManage(AppResponse).
 */
#include <jni.h>

static jclass client_class(JNIEnv *env)
{
    return (*env)->FindClass(env, "standin/QuoteClient");
}

static jmethodID method(JNIEnv *env, jclass cls, const char *name, const char *sig)
{
    return cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, name, sig);
}

JNIEXPORT void JNICALL
Java_component_yc_ai_hq_AppClientForJava_setServer(JNIEnv *env, jobject self, jstring host, jstring port)
{
    jclass cls = client_class(env);
    jmethodID m = method(env, cls, "setServer", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)V");
    if (m != NULL) {
        (*env)->CallStaticVoidMethod(env, cls, m, self, host, port);
    }
}

JNIEXPORT void JNICALL
Java_component_yc_ai_hq_AppClientForJava_setUser(JNIEnv *env, jobject self, jstring id, jstring pwd)
{
    jclass cls = client_class(env);
    jmethodID m = method(env, cls, "setUser", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)V");
    if (m != NULL) {
        (*env)->CallStaticVoidMethod(env, cls, m, self, id, pwd);
    }
}

static jboolean call_bool(JNIEnv *env, jobject self, const char *name)
{
    jclass cls = client_class(env);
    jmethodID m = method(env, cls, name, "(Ljava/lang/Object;)Z");
    return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, cls, m, self);
}

JNIEXPORT jboolean JNICALL
Java_component_yc_ai_hq_AppClientForJava_connect(JNIEnv *env, jobject self)
{
    return call_bool(env, self, "connect");
}

JNIEXPORT jboolean JNICALL
Java_component_yc_ai_hq_AppClientForJava_reConnect(JNIEnv *env, jobject self)
{
    return call_bool(env, self, "reConnect");
}

JNIEXPORT void JNICALL
Java_component_yc_ai_hq_AppClientForJava_disConnect(JNIEnv *env, jobject self)
{
    jclass cls = client_class(env);
    jmethodID m = method(env, cls, "disConnect", "(Ljava/lang/Object;)V");
    if (m != NULL) {
        (*env)->CallStaticVoidMethod(env, cls, m, self);
    }
}

JNIEXPORT jboolean JNICALL
Java_component_yc_ai_hq_AppClientForJava_addRequest(JNIEnv *env, jobject self, jobject request)
{
    jclass cls = client_class(env);
    jmethodID m = method(env, cls, "addRequest", "(Ljava/lang/Object;Ljava/lang/Object;)Z");
    return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, cls, m, self, request);
}
