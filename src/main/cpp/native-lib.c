/* The API keys that YourTubeApp reads: each function hands over the key given at build time
 * (mvn -Ddev.key=...), which the build passes in as DEV_KEY. */
#include <jni.h>

#define KEY_FUNCTION(name) \
    JNIEXPORT jstring JNICALL Java_com_video_yourtubehd_YourTubeApp_##name(JNIEnv *env, jobject app) { \
        return (*env)->NewStringUTF(env, DEV_KEY); \
    }

KEY_FUNCTION(invokeNativeFunction)
KEY_FUNCTION(invokeNativeFunction2)
KEY_FUNCTION(invokeNativeFunction3)
KEY_FUNCTION(invokeNativeFunction4)
KEY_FUNCTION(invokeNativeFunction5)
KEY_FUNCTION(invokeNativeFunction6)
KEY_FUNCTION(invokeNativeFunction7)
KEY_FUNCTION(invokeNativeFunction8)
KEY_FUNCTION(invokeNativeFunction9)
KEY_FUNCTION(invokeNativeFunction10)
