/*
 * Chooses camera preview settings from what Camera.Parameters reports: the preview size closest to
 * a target, and the fps range with the highest top rate.
 */
package com.dordania.utils;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Camera preview settings for the video recorder.
 */
public class CameraUtils {

    private CameraUtils() {
    }

    /**
     * The supported preview size nearest the target (smallest sum of width and height
     * differences), or null when the camera lists none.
     */
    public static Point findTargetPreviewSize(Camera.Parameters parameters, Point target) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        // Example: for a target of 1280x720, the sizes 1920x1080 (diff 1000), 1280x960 (diff 240)
        // and 640x480 (diff 880) give 1280x960. On equal diffs the earlier size stays, because the
        // test is strict.
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - target.x) + Math.abs(size.height - target.y);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        // The size is only found here; setting it on the parameters is left to the caller.
        return new Point(best.width, best.height);
    }

    /**
     * Sets the supported fps range with the highest maximum (the wider one on a tie).
     */
    public static void setBestPreviewFPS(Camera.Parameters parameters) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges == null || ranges.isEmpty()) {
            return;
        }
        int[] best = null;
        for (int[] range : ranges) {
            // Ranges are in frames per second times 1000. For example, [15000,30000],
            // [30000,30000] and [7000,30000] share the top value 30000, so [7000,30000] wins with
            // the lowest minimum. On a full tie the earlier range stays.
            if (best == null
                    || range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] > best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
                    || (range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] == best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
                    && range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] < best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])) {
                best = range;
            }
        }
        parameters.setPreviewFpsRange(best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
    }
}
