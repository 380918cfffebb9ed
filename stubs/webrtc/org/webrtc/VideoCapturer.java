// Stand-in for WebRTC's VideoCapturer (org.webrtc): the media engine is native Android code that
// can't run on this host. Made for a camera named by VideoCapturerAndroid; it captures no frames.
package org.webrtc;

public class VideoCapturer {

    /** @return a capturer for the named camera, or null when no camera has that name */
    public static VideoCapturer create(String deviceName) {
        int index = VideoCapturerAndroid.indexOfDevice(deviceName);
        return index < 0 ? null : new VideoCapturerAndroid(index, deviceName);
    }
}
