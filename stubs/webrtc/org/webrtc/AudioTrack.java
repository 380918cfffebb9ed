// Stand-in for WebRTC's AudioTrack (org.webrtc): the media engine is native Android code that can't
// run on this host. A named audio track of a MediaStream.
package org.webrtc;

public class AudioTrack {

    final String id;

    AudioTrack(String id) {
        this.id = id;
    }
}
