/*
 * Exposes a native codec library as static methods that encode video frames, audio frames or both
 * together and mux them into a file at outputPath. It also keeps two bounded byte-array queues as
 * shared static state. Video, audio and muxing each have an init and an uninit method.
 */
package com.dordania.tricker.util;

import java.util.concurrent.LinkedBlockingQueue;

public class CodecUtil {
	static {
		// Runs once, when the class is first initialized; if the library cannot be loaded,
		// initialization throws and no method of this class can be used.
		System.loadLibrary("native_codec");
	}

	/**
	 * Each queue holds at most 15 arrays; while a queue is full, put blocks and offer returns
	 * false.
	 */
	public static LinkedBlockingQueue<byte[]> audioBuffer = new LinkedBlockingQueue<>(15);
	public static LinkedBlockingQueue<byte[]> videoBuffer = new LinkedBlockingQueue<>(15);

	/**
	 * 初始化视频软编码
	 * 
	 * @param videoWidth
	 *            视频宽度
	 * @param videoHeight
	 *            视频高度
	 * @param videoBitrate
	 *            视频码率
	 * @param frameRate
	 *            视频帧率
	 */
	public static native void initVideoCodec(int videoWidth, int videoHeight, int videoBitrate, int frameRate);

	public static native void encodeVideoFrame(byte[] yuvData, int size);

	public static native void uninitVideoCodec();

	public static native void initAudioCodec(int sampleRate);

	public static native void encodeAudioFrame(short[] buffer, int len);

	public static native void encodeAudioFrame(byte[] buffer, int len);

	public static native void uninitAudioCodec();

	public static native void encodeAVFrame(byte[] yuvData, int videoSize, short[] audioBuffer, int audioSize);

	public static native void encodeAVFrame(byte[] yuvData, int videoSize, byte[] audioBuffer, int audioSize);

	public static native int initMuxing(int audioBitrate, int audioBufferByteSize, int frameNums,
										int videoWidth, int videoHeight, int videoBitRate, int fps, String outputPath);

	public static native int uninitMuxing();

}
