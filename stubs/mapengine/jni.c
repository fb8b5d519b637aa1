/*
 * Stand-in for the native scenic-map engine (libjni.so) that com.dalnovio.util.jni wraps.
 * The real engine is a renderer that can't be had here; this library only lets the Java side
 * load it and get an answer from each native it calls.
 */
#include <jni.h>

#define FN(name) Java_com_dalnovio_util_jni_##name

JNIEXPORT void JNICALL FN(DrMapEngineInit)(JNIEnv *env, jclass c, jstring path, jstring host, jstring prefix, jint port) {}
JNIEXPORT void JNICALL FN(DrGetSceneAreaInfoList)(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL FN(DrMapEngineGetMapInfo)(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL FN(DrMapEngineQuit)(JNIEnv *env, jclass c) {}
JNIEXPORT jint JNICALL FN(DrAPIMgrGetSceneConfigInfo)(JNIEnv *env, jclass c, jlong mapid) { return 0; }
JNIEXPORT jint JNICALL FN(DrMapEngineGetTagInfoListInGrid)(JNIEnv *env, jclass c, jint x, jint y, jint level, jint type) { return 0; }
JNIEXPORT jint JNICALL FN(DrMapEngineGetTagInfoList)(JNIEnv *env, jclass c, jint l, jint t, jint r, jint b, jint level, jint floor) { return 0; }
JNIEXPORT jdoubleArray JNICALL FN(DrMapEngineMappixTolatlng)(JNIEnv *env, jclass c, jlong x, jlong y, jint level) { return (*env)->NewDoubleArray(env, 2); }
JNIEXPORT jdoubleArray JNICALL FN(DrMapEngineGooglePixToMyPix)(JNIEnv *env, jclass c, jdouble x, jdouble y) { return (*env)->NewDoubleArray(env, 2); }
JNIEXPORT void JNICALL FN(DrMapEngineStartDownloadMap)(JNIEnv *env, jclass c, jstring id) {}
JNIEXPORT void JNICALL FN(DrMapEngineStopDownloadMap)(JNIEnv *env, jclass c) {}
JNIEXPORT jfloat JNICALL FN(DrMapGetDownloadPercent)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT void JNICALL FN(DrResetCurrentMap)(JNIEnv *env, jclass c, jstring dir) {}
JNIEXPORT jint JNICALL FN(ReadConfigInfoByID)(JNIEnv *env, jclass c, jstring id) { return 0; }
JNIEXPORT jstring JNICALL FN(GetSceneNameByID)(JNIEnv *env, jclass c, jint id) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jint JNICALL FN(GetSceneMapSizeByID)(JNIEnv *env, jclass c, jint id) { return 0; }
JNIEXPORT jint JNICALL FN(DrMapEngineGetIndexList)(JNIEnv *env, jclass c, jint level, jint l, jint t, jint r, jint b) { return 0; }
JNIEXPORT void JNICALL FN(DrMapEngineSetCacheCount)(JNIEnv *env, jclass c, jint n) {}
JNIEXPORT jint JNICALL FN(DrMapEngineGetChunkData)(JNIEnv *env, jclass c, jint x, jint y, jint level) { return 0; }
