// Stand-in for WebRTC's PeerConnectionFactory (org.webrtc): the media engine is native Android code
// that can't run on this host. Makes the stand-in connections, streams, tracks and sources.
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {

    /** The stand-in has no native audio, video or renderer engine to set up. */
    public static void initializeAndroidGlobals(Object context, boolean initializeAudio,
            boolean initializeVideo, boolean videoHwAcceleration, Object renderEGLContext) {
    }

    /**
     * Gathers host candidates on the loopback interface only, so the ICE servers (STUN/TURN) are
     * not asked.
     */
    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers,
            MediaConstraints constraints, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public VideoSource createVideoSource(VideoCapturer capturer, MediaConstraints constraints) {
        return new VideoSource(capturer);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        // The source is ignored, so the track is tied to no capturer, unlike WebRTC, where the
        // track takes its frames from the given source.
        return new VideoTrack(id);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    /** The stand-in factory holds no native engine to free. */
    public void dispose() {
    }
}
