// Stand-in for WebRTC's VideoRendererGui (org.webrtc): the media engine is native Android code that
// can't run on this host. Keeps the view and each renderer's place in it (in percent); draws
// nothing.
package org.webrtc;

import android.opengl.GLSurfaceView;

public class VideoRendererGui {

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL
    }

    private static GLSurfaceView surface;

    /** @param onReady run once the view can take renderers, which is at once here */
    public static synchronized void setView(GLSurfaceView view, Runnable onReady) {
        surface = view;
        if (onReady != null) {
            onReady.run();
        }
    }

    public static synchronized VideoRenderer.Callbacks create(int x, int y, int width, int height,
            ScalingType scalingType, boolean mirror) {
        Area area = new Area();
        // No range check is made here, unlike WebRTC, which throws when the area falls outside 0
        // to 100 percent.
        update(area, x, y, width, height, scalingType, mirror);
        return area;
    }

    public static synchronized void update(VideoRenderer.Callbacks renderer, int x, int y,
            int width, int height, ScalingType scalingType, boolean mirror) {
        Area area = (Area) renderer;
        area.x = x;
        area.y = y;
        area.width = width;
        area.height = height;
        area.scalingType = scalingType;
        area.mirror = mirror;
    }

    private static class Area implements VideoRenderer.Callbacks {
        int x, y, width, height;
        ScalingType scalingType;
        boolean mirror;
    }
}
