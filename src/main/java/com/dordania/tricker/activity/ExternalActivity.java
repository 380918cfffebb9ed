/*
 * Records the camera preview and microphone PCM into a muxed file through CodecUtil, using three
 * threads joined by two bounded queues. HandleThread runs a Looper and serialises start and stop
 * as INIT_AV_DEVICES and UNINIT_AV_DEVICES messages. The preview callback feeds NV21 frames into
 * videoBuffer. AudioThread reads 2048-byte PCM blocks into audioBuffer. NativeCodec polls both
 * queues and encodes each pair. Stop releases the camera and the audio reader first, then asks
 * NativeCodec to flush, so queued data is encoded before the muxer is closed. Recording threads
 * are discarded after each stop, and the next start creates new ones.
 */
package com.dordania.tricker.activity;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;

import com.dordania.tricker.R;
import com.dordania.tricker.media.CameraHelper;
import com.dordania.tricker.util.CodecUtil;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Button-driven recorder whose device work all runs on codecThread.
 */
public class ExternalActivity extends Activity implements View.OnClickListener {

    private TextureView surface;
    private Button start;

    private Camera camera;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int sampleRateInHz = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Minimum AudioRecord buffer for 44100 Hz mono 16-bit, reused as the record buffer and passed
     * to initMuxing.
     */
    private int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
            channelConfig, audioFormat);

    private AudioRecord audioRecord;

    /**
     * Volatile because onClick on the UI thread reads the flag that handleMessage writes on
     * codecThread.
     */
    private volatile boolean isRecording = false;

    public static final String TAG = "CAMERA";

    /**
     * Both queues are bounded to 20 entries, and producers drop data once a queue stays full.
     */
    private LinkedBlockingQueue<byte[]> audioBuffer;
    private LinkedBlockingQueue<byte[]> videoBuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external);

        surface = (TextureView) findViewById(R.id.surface_view);
        start = (Button) findViewById(R.id.btn_start);
        start.setOnClickListener(this);

        audioBuffer = new LinkedBlockingQueue<>(20);
        videoBuffer = new LinkedBlockingQueue<>(20);

        // The looper thread is started here so its handler exists before the first button tap.
        codecThread = new HandleThread();
        codecThread.start();
        // Created ahead of the first INIT; INIT recreates them only after a previous stop has set
        // them to null.
        audioThread = new AudioThread();
        nativeCodec = new NativeCodec();
    }

    @Override
    protected void onDestroy() {
        // Stops a recording in progress, releases the recorder and ends the codec thread's looper
        // once both are done.
        Handler handler = codecThread.getmHandler();
        // The handler is null when the looper thread has not yet run far enough to create it; then
        // nothing is queued.
        if (handler != null) {
            // Queued ahead of the release runnable, so any recording is stopped before the
            // recorder is released on the same thread.
            Message.obtain(handler, UNINIT_AV_DEVICES).sendToTarget();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (audioRecord != null) {
                        audioRecord.release();
                    }
                }
            });
            // quitSafely lets the stop message and release runnable queued above run before the
            // looper ends.
            handler.getLooper().quitSafely();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The label flips at once, before the handler acts; the INIT failure path sets it back to
        // 开始.
        if (v == start) {
            if (isRecording) {
                Message.obtain(codecThread.getmHandler(), UNINIT_AV_DEVICES).sendToTarget();
                start.setText("开始");
            } else {
                Message.obtain(codecThread.getmHandler(), INIT_AV_DEVICES).sendToTarget();
                start.setText("停止");
            }
        }
    }


    /**
     * Opens the recorder and the camera and configures the preview; it must run before
     * startRecording or startPreview.
     */
    private boolean prepareAVMedia() {
        boolean isSuccess = false;
        try {
            audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);

            camera = CameraHelper.getDefaultCameraInstance();
            Camera.Parameters parameters = camera.getParameters();
            // The range is in frames per second times 1000, so it asks for 1 to 35 fps.
            parameters.setPreviewFpsRange(1000,35000);
            // NV21 uses 1.5 bytes per pixel, so each 480x320 preview frame is 480 * 320 * 1.5 =
            // 230400 bytes.
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setRotation(90);// 旋转了90度
            CameraHelper.setCameraDisplayOrientation(this, 0, camera);
            parameters.setPreviewSize(480, 320);
            camera.setParameters(parameters);
            // The callback is attached before the preview starts, so no frame is lost at the
            // start.
            camera.setPreviewCallback(previewCallback);

            camera.setPreviewTexture(surface.getSurfaceTexture());
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (audioRecord != null) {
                audioRecord.release();
            }
            releaseCamera();
        }
        // Returns false on any exception, and the INIT handler then starts nothing; the recorder
        // and the camera opened so far are released.
        return isSuccess;
    }

    /**
     * Clears the callback before release so no further frames reach videoBuffer, and nulls the
     * field so a repeated call does nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Each frame waits up to 4 ms for room in videoBuffer and is dropped if the 20-slot queue is
     * still full.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            try {
                videoBuffer.offer(data, 4, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    private HandleThread codecThread;
    private NativeCodec nativeCodec;
    private AudioThread audioThread;

    public static final int INIT_AV_DEVICES = 100;
    public static final int UNINIT_AV_DEVICES = 200;

    /**
     * Owns a Looper, so messages sent to its handler run one at a time on this thread.
     */
    class HandleThread extends Thread implements Handler.Callback {

        /**
         * Assigned inside run, so it stays null until the thread has prepared its Looper.
         */
        private Handler mHandler = null;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_AV_DEVICES:
                    if (isRecording) {
                        // A second tap before the first start was seen: already recording.
                        break;
                    }
                    // Order matters: the recorder starts before AudioThread reads from it, and
                    // isRecording is set last, only after everything has started.
                    if (prepareAVMedia()) {
                        audioRecord.startRecording();
                        // A Thread can be started only once, so UNINIT nulls these and a fresh
                        // pair is made here.
                        if (audioThread == null) {
                            audioThread = new AudioThread();
                        }
                        if (nativeCodec == null) {
                            nativeCodec = new NativeCodec();
                        }
                        audioThread.setIsRunning(true);
                        nativeCodec.start();
                        audioThread.start();
                        // 打开摄像头
                        camera.startPreview();
                        isRecording = true;
                    } else {
                        // Nothing started: the button offers the start again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                start.setText("开始");
                            }
                        });
                    }
                    break;
                case UNINIT_AV_DEVICES:
                    // The camera goes first so no frame arrives after the flush request, then
                    // audio is stopped; flushFrame lets NativeCodec drain both queues and close
                    // the muxer on its own thread.
                    if (isRecording) {
                        camera.stopPreview();
                        releaseCamera();
                        audioThread.stopSafely();
                        audioRecord.stop();
                        audioThread = null;
                        nativeCodec.flushFrame();
                        nativeCodec = null;
                        isRecording = false;
                    }
                    break;
            }

            return true;
        }

        @Override
        public void run() {
            Looper.prepare();
            mHandler = new Handler(this);
            Looper.loop();
        }

        /**
         * Waits at most 2 ms for the new thread, giving run a chance to create mHandler before
         * callers ask for it.
         */
        @Override
        public synchronized void start() {
            super.start();
            try {
                this.join(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public synchronized Handler getmHandler() {
            return mHandler;
        }

        /**
         * Sends data as the message obj with the given what code through codecThread's handler.
         */
        public synchronized void handleData(int what, Object data) {
            Message.obtain(codecThread.getmHandler(), what, data).sendToTarget();
        }
    }


    /**
     * Producer that turns recorder reads into fixed 2048-byte blocks while isRunning holds.
     */
    class AudioThread extends Thread {

        private boolean isRunning = false;

        public void setIsRunning(boolean isRunning) {
            this.isRunning = isRunning;
        }

        /**
         * Clears the loop flag, then waits up to 2 ms for the current read to finish.
         */
        public void stopSafely() {
            try {
                setIsRunning(false);
                this.join(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            while (isRunning) {
                try {
                    // A new array for each read because the queue keeps the reference; 2048 bytes
                    // of mono 16-bit PCM is 1024 samples, about 23.2 ms at 44100 Hz.
                    byte[] data = new byte[2048];
                    audioRecord.read(data, 0, data.length);
                    // The block is dropped if audioBuffer stays full for 4 ms.
                    audioBuffer.offer(data, 4, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Consumer running INIT, CODEC, FLUSH, CLOSE on its own thread; it exits at once if the muxer
     * fails to initialise.
     */
    class NativeCodec extends Thread {

        private boolean isRunning;

        /**
         * Remembers a stop asked for before the loop starts, so run can go straight to FLUSH.
         */
        private boolean isFlushAsked;

        private StateMachine mState = StateMachine.DEFAULT;

        /**
         * Switches an encoding loop to FLUSH; asked before the loop starts encoding, the loop
         * starts in FLUSH. The loop then drains both queues before closing.
         */
        public synchronized void flushFrame() {
            isFlushAsked = true;
            if (isRunning) {
                if (mState == StateMachine.CODEC) {
                    mState = StateMachine.FLUSH;
                }
            }
        }

        /**
         * Sizes the muxer from the camera's current preview size and reports success when
         * initMuxing returns 0.
         */
        private boolean initCodec() {
            Camera.Size siz = null;
            if (camera != null) {
                siz = camera.getParameters().getPreviewSize();
            }
            File file = CameraHelper.getOutputMediaFile(2);
            int ck = CodecUtil.initMuxing(siz.width, siz.height, 196000, 15,
                    bufferSizeInBytes, 8000, sampleRateInHz, file.getPath());
            return ck == 0;
        }

        @Override
        public void run() {
            // On failure the thread ends in DEFAULT, so a later flushFrame only sets isFlushAsked.
            boolean init = initCodec();
            if (init) {
                mState = StateMachine.INIT;
            } else {
                return;
            }

            if (mState == StateMachine.INIT) {
                isRunning = true;
                // Taken under the same lock as flushFrame, so a stop request lands either as the
                // flag read here or as a CODEC-to-FLUSH switch afterwards.
                synchronized (this) {
                    mState = isFlushAsked ? StateMachine.FLUSH : StateMachine.CODEC;
                }
                while (isRunning) {
                    try {
                        // Each pass waits up to 2 ms per queue; a missing side is passed as null
                        // with length 0, so audio-only or video-only frames are still encoded.
                        if (mState == StateMachine.CODEC) {
                            // Holding the lock makes flushFrame wait until the frame being encoded
                            // is finished.
                            synchronized (this) {
                                byte[] audio = audioBuffer.poll(2, TimeUnit.MILLISECONDS);
                                byte[] video = videoBuffer.poll(2, TimeUnit.MILLISECONDS);
                                int a_len = 0;
                                int v_len = 0;
                                if (audio != null) {
                                    a_len = audio.length;
                                }
                                if (video != null) {
                                    v_len = video.length;
                                }
                                CodecUtil.encodeAVFrame(video, v_len, audio, a_len);
                            }// out synchronized
                        } else if (mState == StateMachine.FLUSH) {
                            byte[] audio = audioBuffer.poll(2, TimeUnit.MILLISECONDS);
                            byte[] video = videoBuffer.poll(2, TimeUnit.MILLISECONDS);
                            // Draining ends only on a pass where both queues come back empty.
                            if (audio == null && video == null) {
                                mState = StateMachine.CLOSE;
                            } else {
                                int a_len = 0;
                                int v_len = 0;
                                if (audio != null) {
                                    a_len = audio.length;
                                }
                                if (video != null) {
                                    v_len = video.length;
                                }
                                CodecUtil.encodeAVFrame(video, v_len, audio, a_len);
                            }
                        } else if (mState == StateMachine.CLOSE) {
                            mState = StateMachine.DEFAULT;
                            isRunning = false;
                            CodecUtil.uninitMuxing();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Lifecycle of the encoding loop in NativeCodec.run.
     */
    private enum StateMachine {
        DEFAULT,
        INIT,  // 准备好相应的encoder
        CODEC,  // 循环编码
        FLUSH,  // 将缓冲区数据编码完成
        CLOSE  // 释放相应的编码资源
    }

}
