// Stand-in for WebRTC's VideoSource (org.webrtc): the media engine is native Android code that
// can't run on this host. The source a video track is made from, fed by a capturer that captures no
// frames.
package org.webrtc;

public class VideoSource {

    final VideoCapturer capturer;

    VideoSource(VideoCapturer capturer) {
        this.capturer = capturer;
    }

    /** No frames are captured by the stand-in, so there is nothing to stop. */
    public void stop() {
    }
}
