// Stand-in for WebRTC's VideoTrack (org.webrtc): the media engine is native Android code that can't
// run on this host. A named video track of a MediaStream and the renderers attached to it (no
// frames are drawn).
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Only stored here; WebRTC's VideoTrack also feeds frames to each renderer.
 */
public class VideoTrack {

    final String id;
    final List<VideoRenderer> renderers = new ArrayList<VideoRenderer>();

    VideoTrack(String id) {
        this.id = id;
    }

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }
}
