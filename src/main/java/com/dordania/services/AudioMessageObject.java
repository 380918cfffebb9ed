/*
 * Serializable description of one audio message to play, holding the conversation, message id,
 * mode and local file path. It also has static helpers that start or stop AudioService. playAudio
 * puts the object in the intent extra "messageObject", which AudioService.onStartCommand reads
 * back. Its equality decides whether AudioService toggles the current message or replaces it.
 */
package com.dordania.services;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.dordania.DordaNiaApplication;

import java.io.Serializable;

public class AudioMessageObject implements Serializable {
    private final long conversationId;
    private final long msgId;
    private final int msgMode;
    private final String audioPath;

    private AudioMessageObject(long conversationId, long msgId, int msgMode, String audioPath) {
        this.conversationId = conversationId;
        this.msgId = msgId;
        this.msgMode = msgMode;
        this.audioPath = audioPath;
    }

    public long getConversationId() {
        return conversationId;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getMsgMode() {
        return msgMode;
    }

    public String getAudioPath() {
        return audioPath;
    }

    @Override
    public int hashCode() {
        // The hash uses only msgId and msgMode, so objects that match on all three equality fields
        // share a hash. For example, msgId 42 with mode 1 hashes the string "42_1".
        String hashKey = msgId + "_" + msgMode;
        return hashKey.hashCode();
    }

    @Override
    public boolean equals(Object another) {
        // Because && binds tighter than ||, this is true when conversationId, msgId and msgMode
        // all match, or when Object.equals holds (the same instance). audioPath is ignored.
        return another != null && another instanceof AudioMessageObject &&
                (
                ((AudioMessageObject) another).conversationId == conversationId &&
                ((AudioMessageObject) another).msgId == msgId &&
                ((AudioMessageObject) another).msgMode == msgMode || super.equals(another));
    }

    public static AudioMessageObject generateInstance(long conversationId, long msgId, int msgMode, String audioPath) {
        return new AudioMessageObject(conversationId, msgId, msgMode, audioPath);
    }

    public static ComponentName playAudio(AudioMessageObject messageObject) {
        Intent intent = new Intent(DordaNiaApplication.getSelf().getApplicationContext(), AudioService.class);
        intent.putExtra("messageObject", messageObject);
        // On API 26 and later this uses startForegroundService, which AudioService.onCreate
        // answers with startForeground; older releases use startService.
        return Build.VERSION.SDK_INT >= 26 ? DordaNiaApplication.getSelf().getApplicationContext().startForegroundService(intent)
                : DordaNiaApplication.getSelf().getApplicationContext().startService(intent);
    }

    /**
     * Returns the stopService result, true only if a running service was asked to stop.
     */
    public static boolean stopAudio() {
        Intent intent = new Intent(DordaNiaApplication.getSelf().getApplicationContext(), AudioService.class);
        return DordaNiaApplication.getSelf().getApplicationContext().stopService(intent);
    }

    @Override
    public String toString() {
        return "AudioMessageObject{" +
                "conversationId=" + conversationId +
                ", msgId=" + msgId +
                ", msgMode=" + msgMode +
                ", audioPath='" + audioPath + '\'' +
                '}';
    }
}
