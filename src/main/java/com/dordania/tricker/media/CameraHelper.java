/*
 * Static helpers for the android.hardware.Camera API. They pick and open a camera by facing, set
 * the preview rotation for the current display rotation, and build a time-stamped file path for a
 * capture. Opening a camera holds it until the caller releases it. setCameraDisplayOrientation
 * needs the same cameraId that was opened.
 */
package com.dordania.tricker.media;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Environment;
import android.view.Surface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opening cameras, matching the preview to the screen's rotation, and naming recorded files.
 */
public class CameraHelper {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    private CameraHelper() {
    }

    /**
     * The first back-facing camera, else the first camera of all; null when there is none.
     */
    public static Camera getDefaultCameraInstance() {
        Camera camera = getDefaultBackFacingCameraInstance();
        if (camera == null && Camera.getNumberOfCameras() > 0) {
            // With no back camera, id 0 is opened whatever its facing.
            camera = Camera.open(0);
        }
        return camera;
    }

    public static Camera getDefaultBackFacingCameraInstance() {
        return getDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static Camera getDefaultFrontFacingCameraInstance() {
        return getDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Walks the camera ids from 0 upward and opens the first whose facing matches, so with two
     * back cameras the id order decides. Camera.open throws a RuntimeException when that camera is
     * in use.
     */
    private static Camera getDefaultCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return Camera.open(i);
            }
        }
        return null;
    }

    /**
     * Turns the preview so it stands upright for the activity's current rotation; a front camera
     * is mirrored as well.
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front example: orientation 270 and display rotation 0 give 270, then (360 - 270) %
            // 360 = 90. The second step undoes the mirroring of a front preview.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back example: orientation 90 and display rotation 90 give (90 - 90 + 360) % 360 = 0.
            // Adding 360 keeps the result from going negative before the modulo.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * A new time-stamped file for a picture (MEDIA_TYPE_IMAGE) or a video (MEDIA_TYPE_VIDEO) in
     * the shared Pictures or Movies folder; null for another type or when the folder can't be
     * made.
     */
    public static File getOutputMediaFile(int type) {
        String dirType;
        String suffix;
        if (type == MEDIA_TYPE_IMAGE) {
            dirType = Environment.DIRECTORY_PICTURES;
            suffix = ".jpg";
        } else if (type == MEDIA_TYPE_VIDEO) {
            dirType = Environment.DIRECTORY_MOVIES;
            suffix = ".mp4";
        } else {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(dirType), "tricker");
        // mkdirs is tried only when the folder is missing, and a failed make returns null instead
        // of a path in a folder that does not exist.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Only a path is built; no file is created. The time stamp has one-second resolution, so
        // two calls within the same second give the same name.
        return new File(dir, (type == MEDIA_TYPE_IMAGE ? "IMG_" : "VID_") + timeStamp + suffix);
    }
}
