/*
 * libhjsecurity: the native getNetToken behind security/impl/HJSecurity.
 * X-Auth-M = hex of a 64-bit FNV-1a digest over "action\ndata\ntoken" (the request path, the
 * Basic auth value and the X-Auth-T time), so each request carries a token bound to all three.
 */
#include <stdio.h>
#include <stdint.h>
#include "com_zenrelin_huijia_security_impl_HJSecurity.h"

static uint64_t fnv1a(uint64_t h, const char *s) {
    for (; s != NULL && *s; s++) {
        h ^= (unsigned char) *s;
        h *= 1099511628211ULL;
    }
    return h;
}

static uint64_t mix(JNIEnv *env, uint64_t h, jstring js) {
    if (js != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, js, NULL);
        h = fnv1a(h, s);
        (*env)->ReleaseStringUTFChars(env, js, s);
    }
    return fnv1a(h, "\n");
}

JNIEXPORT jstring JNICALL Java_com_zenrelin_huijia_security_impl_HJSecurity_getNetToken
  (JNIEnv *env, jclass clazz, jstring action, jstring data, jstring token) {
    char out[17];
    uint64_t h = 14695981039346656037ULL;
    h = mix(env, h, action);
    h = mix(env, h, data);
    h = mix(env, h, token);
    snprintf(out, sizeof out, "%016llx", (unsigned long long) h);
    return (*env)->NewStringUTF(env, out);
}
