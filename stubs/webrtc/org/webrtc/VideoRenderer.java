// Stand-in for WebRTC's VideoRenderer (org.webrtc): the media engine is native Android code that
// can't run on this host. Attaches a track to a renderer's callbacks; no frames arrive.
package org.webrtc;

public class VideoRenderer {

    /** Where a renderer draws; made by VideoRendererGui. */
    public interface Callbacks {
    }

    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}
