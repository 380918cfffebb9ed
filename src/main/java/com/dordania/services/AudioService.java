/*
 * Plays one audio message at a time with MediaPlayer, driven by intents sent from
 * AudioMessageObject. Each start command either toggles the current message or stops it and plays
 * a new one. Audio focus changes pause, resume or stop playback. State is held in mMediaPlayer,
 * mCurrentAudioMessageObject and mCurrentState, and each change is posted as an AudioEvent on the
 * default EventBus.
 */
package com.dordania.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dordania.DordaNiaApplication;
import com.dordania.evenets.AudioEvent;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class AudioService extends Service {
    private static final String TAG = "AudioService";
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private AudioMessageObject mCurrentAudioMessageObject;
    /**
     * Notification id passed to startForeground on API 26 and later.
     */
    private final int SERVICE_ID = 1;

    /**
     * Null until the first play, pause or stop; performAction and resume compare against it.
     */
    private AudioEvent.AudioState mCurrentState;

    /**
     * A transient loss pauses playback, and a full loss stops and releases the player. Regaining
     * focus resumes only from PAUSE. Other values, such as a duckable loss, fall through and
     * change nothing.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    resume();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    stop();
                    break;
            }
        }
    };

    /**
     * When a file plays to its end, the player is released and a STOP event posted, as for a user
     * stop.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            stop();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A service started with startForegroundService must call startForeground; this makes a
        // low-importance channel and a bare notification for that.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("id",
                            "name", NotificationManager.IMPORTANCE_LOW);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(this, "id")
                    .build();

            startForeground(SERVICE_ID, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an intent without extras does nothing, and the default start mode from
        // Service is returned.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                AudioMessageObject messageObject = (AudioMessageObject) bundle.getSerializable("messageObject");
                if (messageObject != null) {
                    performAction(messageObject);
                } else {
                    // With no message in the extras, the service stops itself through the
                    // application handler, so stopSelf runs after this call returns.
                    DordaNiaApplication.dordaniaHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AudioService.this.stopSelf();
                        }
                    });
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Tapping the message that is currently playing stops it; any other message replaces it.
    private void performAction(AudioMessageObject messageObject) {
        // Because equals compares conversationId, msgId and msgMode, the same message arriving in
        // a new intent counts as current. A paused current message resumes from its position
        // because play reuses the existing player.
        if (messageObject.equals(mCurrentAudioMessageObject)) {
            if (mCurrentState == AudioEvent.AudioState.PLAYING) {
                stop();
            } else {
                play(messageObject);
            }
        } else {
            // Stopping first releases the old player and nulls the field, so play builds a new
            // player for the new path instead of restarting the old file.
            stop();
            play(messageObject);
        }
    }

    private void play(AudioMessageObject messageObject) {
        // If focus is refused, nothing changes and no event is posted.
        if (requestFocus()) {
            mCurrentAudioMessageObject = messageObject;
            // A new player is built only when none exists; prepare() is synchronous and blocks the
            // calling thread until the file is ready.
            if (mMediaPlayer == null) {
                try {
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setDataSource(mCurrentAudioMessageObject.getAudioPath());
                    mMediaPlayer.prepare();
                    mMediaPlayer.setOnCompletionListener(completionListener);
                } catch (IOException e) {
                    e.printStackTrace();
                    stop();
                    return;
                }
            }
            // A player that is already running is left alone, and no duplicate START event is
            // sent.
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                mCurrentState = AudioEvent.AudioState.PLAYING;
                syncPlayState(AudioEvent.EventType.START);
            }
        }
    }

    private void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = AudioEvent.AudioState.PAUSE;
            syncPlayState(AudioEvent.EventType.PAUSE);
        } else {
            // When nothing is playing, the state becomes IDLE with no event, so a later focus gain
            // will not resume.
            mCurrentState = AudioEvent.AudioState.IDLE;
        }
    }

    private void resume() {
        // Resumes only from PAUSE, so a focus gain after a stop or an idle pause does nothing.
        if (mMediaPlayer != null && mCurrentState == AudioEvent.AudioState.PAUSE) {
            mMediaPlayer.start();
            mCurrentState = AudioEvent.AudioState.PLAYING;
            syncPlayState(AudioEvent.EventType.RESUME);
        }
    }

    /**
     * Also works with no player: it still resets the state, abandons focus and posts STOP.
     */
    private void stop() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }
        // Nulling the released player makes the next play build a fresh one instead of touching a
        // released instance.
        mMediaPlayer = null;
        mCurrentState = AudioEvent.AudioState.IDLE;
        mCurrentAudioMessageObject = null;
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        // Since mCurrentAudioMessageObject was cleared just above, this STOP event carries a null
        // message object.
        syncPlayState(AudioEvent.EventType.STOP);
    }

    private boolean requestFocus() {
        // Asks for lasting focus on the music stream; later focus changes arrive at
        // audioFocusChangeListener.
        int result = mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onDestroy() {
        // Unlike stop(), this posts no AudioEvent and leaves mCurrentState unchanged.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentAudioMessageObject = null;
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        super.onDestroy();
    }

    private void syncPlayState(AudioEvent.EventType eventType) {
        // The event is built from the current fields, so each caller sets mCurrentState before
        // calling.
        EventBus.getDefault().post(AudioEvent.generateEvent(mCurrentAudioMessageObject, eventType, mCurrentState));
    }
}
