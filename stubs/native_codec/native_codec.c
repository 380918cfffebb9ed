/*
 * Stand-in for the app's own native library native_codec (tricker/util/CodecUtil), which the first
 * commit lacks: the JNI functions that CodecUtil declares. initMuxing opens the output file, the
 * encode functions write the frames they are handed into it unencoded (video, then audio), and
 * uninitMuxing closes it. The codec set-up functions have nothing to set up. Built by the build
 * with the machine's C compiler into target/native/libnative_codec.so.
 */
#include <jni.h>
#include <stdio.h>

static FILE *out;

static void put(JNIEnv *env, jbyteArray data, jint len) {
	jbyte *bytes;
	if (out == NULL || data == NULL) return;
	bytes = (*env)->GetByteArrayElements(env, data, NULL);
	fwrite(bytes, 1, len, out);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
}

static void putShorts(JNIEnv *env, jshortArray data, jint len) {
	jshort *shorts;
	if (out == NULL || data == NULL) return;
	shorts = (*env)->GetShortArrayElements(env, data, NULL);
	fwrite(shorts, sizeof(jshort), len, out);
	(*env)->ReleaseShortArrayElements(env, data, shorts, JNI_ABORT);
}

JNIEXPORT jint JNICALL Java_com_dordania_tricker_util_CodecUtil_initMuxing(JNIEnv *env, jclass cls, jint audioBitrate,
		jint audioBufferByteSize, jint frameNums, jint videoWidth, jint videoHeight, jint videoBitRate, jint fps, jstring outputPath) {
	const char *path = (*env)->GetStringUTFChars(env, outputPath, NULL);
	out = fopen(path, "wb");
	(*env)->ReleaseStringUTFChars(env, outputPath, path);
	return out == NULL ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_com_dordania_tricker_util_CodecUtil_uninitMuxing(JNIEnv *env, jclass cls) {
	if (out == NULL) return -1;
	fclose(out);
	out = NULL;
	return 0;
}

JNIEXPORT void JNICALL Java_com_dordania_tricker_util_CodecUtil_initVideoCodec(JNIEnv *env, jclass cls, jint w, jint h, jint bitrate, jint rate) {
}

JNIEXPORT void JNICALL Java_com_dordania_tricker_util_CodecUtil_uninitVideoCodec(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_dordania_tricker_util_CodecUtil_initAudioCodec(JNIEnv *env, jclass cls, jint sampleRate) {
}

JNIEXPORT void JNICALL Java_com_dordania_tricker_util_CodecUtil_uninitAudioCodec(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_dordania_tricker_util_CodecUtil_encodeVideoFrame(JNIEnv *env, jclass cls, jbyteArray yuv, jint size) {
	put(env, yuv, size);
}

JNIEXPORT void JNICALL Java_com_dordania_tricker_util_CodecUtil_encodeAudioFrame___3SI(JNIEnv *env, jclass cls, jshortArray buffer, jint len) {
	putShorts(env, buffer, len);
}

JNIEXPORT void JNICALL Java_com_dordania_tricker_util_CodecUtil_encodeAudioFrame___3BI(JNIEnv *env, jclass cls, jbyteArray buffer, jint len) {
	put(env, buffer, len);
}

JNIEXPORT void JNICALL Java_com_dordania_tricker_util_CodecUtil_encodeAVFrame___3BI_3SI(JNIEnv *env, jclass cls, jbyteArray yuv, jint videoSize,
		jshortArray audio, jint audioSize) {
	put(env, yuv, videoSize);
	putShorts(env, audio, audioSize);
}

JNIEXPORT void JNICALL Java_com_dordania_tricker_util_CodecUtil_encodeAVFrame___3BI_3BI(JNIEnv *env, jclass cls, jbyteArray yuv, jint videoSize,
		jbyteArray audio, jint audioSize) {
	put(env, yuv, videoSize);
	put(env, audio, audioSize);
}
