/*
 * Stand-in for the native library "ConnUtils" that OilWeatherApi loads in its static block.
 * The real library can't be had; the app declares no native methods from it, so this stand-in
 * only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	return JNI_VERSION_1_6;
}
