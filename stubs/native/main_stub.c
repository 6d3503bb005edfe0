/*
 * Stand-in for the native library that com.soldeza.chat.Main loads (the real one can't be had).
 * Built by the Maven build with the machine's gcc (stubs/native/build.sh) under the name that
 * System.loadLibrary asks for. The server address methods return a setting that points at this
 * machine: the system property chat.host (else the environment variable CHAT_HOST, else 127.0.0.1)
 * and chat.http.port (CHAT_HTTP_PORT, else 8080). Every other method that the app calls returns a
 * placeholder: its own name, so no value is this app's package name or an installed package.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *property, const char *variable, const char *fallback) {
    const char *value = getenv(variable);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, property),
                                                    (*env)->NewStringUTF(env, value ? value : fallback));
}

/* the chat host */
JNIEXPORT jstring JNICALL Java_com_soldeza_chat_Main_vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(JNIEnv *env, jclass c) {
    return setting(env, "chat.host", "CHAT_HOST", "127.0.0.1");
}

/* the web API's base URL */
JNIEXPORT jstring JNICALL Java_com_soldeza_chat_Main_vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(JNIEnv *env, jclass c) {
    const char *host, *port;
    char url[256];
    jstring h = setting(env, "chat.host", "CHAT_HOST", "127.0.0.1");
    jstring p = setting(env, "chat.http.port", "CHAT_HTTP_PORT", "8080");
    host = (*env)->GetStringUTFChars(env, h, NULL);
    port = (*env)->GetStringUTFChars(env, p, NULL);
    snprintf(url, sizeof url, "http://%s:%s/", host, port);
    (*env)->ReleaseStringUTFChars(env, h, host);
    (*env)->ReleaseStringUTFChars(env, p, port);
    return (*env)->NewStringUTF(env, url);
}

#define PLACEHOLDER(name) \
    JNIEXPORT jstring JNICALL Java_com_soldeza_chat_Main_##name(JNIEnv *env, jclass c) { \
        return (*env)->NewStringUTF(env, #name); \
    }

PLACEHOLDER(vvvvv1)
PLACEHOLDER(vvvvvv1)
PLACEHOLDER(vvvvvvv1)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvv1)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvv)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvv1)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvv)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvv)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvv1)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvv)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvv1)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvv)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1)
PLACEHOLDER(vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1)
