/*
 * Immutable event carrying an audio message, the action that occurred (start, pause, resume or
 * stop) and the playback state that goes with it. Instances come only from generateEvent, because
 * the constructor is private.
 */
package com.dordania.evenets;

import com.dordania.services.AudioMessageObject;

public class AudioEvent {

	private AudioMessageObject mMessageObject ;
    public AudioMessageObject getmMessageObject() {
		return mMessageObject;
	}

	public EventType getAudioAction() {
		return nAudioAction;
	}

	public AudioState getState() {
		return mState;
	}

	private final EventType nAudioAction ;
	private final AudioState mState ;

	/**
	 * The playback state is kept apart from EventType, so the caller passes the action and the
	 * state in separately.
	 */
	public static enum AudioState {
		PAUSE ,
		PLAYING  ,
		IDLE ;
	}

    public static enum EventType {
        START, // 开始播放
        PAUSE, // 暂停播放
        RESUME, // 恢复播放
        STOP // 播放结束
    }
    
   private AudioEvent(AudioMessageObject messageObject, EventType audioAction , AudioState audioState) {
       mMessageObject = messageObject ;
       nAudioAction = audioAction ;
       mState = audioState ;
    }

   public static AudioEvent generateEvent(AudioMessageObject messageObject, EventType audioAction , AudioState audioState ){
       return new AudioEvent(messageObject, audioAction , audioState );
   }
}
