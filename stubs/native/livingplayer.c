/*
 * Stand-in for liblivingplayer, the live-video renderer behind com.rennofen.client.LivingPlayerView.
 * A plain renderer that draws nothing: nativeRender answers 0 (playing) between nativeInit and
 * nativeDone, and -1 (finished) otherwise; the other calls only keep that state.
 */
#include <jni.h>

static volatile int playing;

JNIEXPORT void JNICALL
Java_com_rennofen_client_LivingPlayerView_nativeInit(JNIEnv *env, jclass cls, jstring addr)
{
    playing = 1;
}

JNIEXPORT void JNICALL
Java_com_rennofen_client_LivingPlayerView_nativeResize(JNIEnv *env, jclass cls, jint w, jint h)
{
}

JNIEXPORT jint JNICALL
Java_com_rennofen_client_LivingPlayerView_nativeRender(JNIEnv *env, jclass cls)
{
    return playing ? 0 : -1;
}

JNIEXPORT void JNICALL
Java_com_rennofen_client_LivingPlayerView_nativeDone(JNIEnv *env, jclass cls)
{
    playing = 0;
}

JNIEXPORT void JNICALL
Java_com_rennofen_client_LivingPlayerView_nativeResume(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL
Java_com_rennofen_client_LivingPlayerView_nativePause(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL
Java_com_rennofen_client_LivingPlayerView_nativeSetVolume(JNIEnv *env, jclass cls)
{
}
