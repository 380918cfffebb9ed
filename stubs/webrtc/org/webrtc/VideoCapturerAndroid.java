// Stand-in for WebRTC's VideoCapturerAndroid (org.webrtc): the media engine is native Android code
// that can't run on this host. Names the device's cameras from android.hardware.Camera; opens none.
package org.webrtc;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class VideoCapturerAndroid extends VideoCapturer {

    final int cameraIndex;
    final String deviceName;

    VideoCapturerAndroid(int cameraIndex, String deviceName) {
        this.cameraIndex = cameraIndex;
        this.deviceName = deviceName;
    }

    public static int getDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    public static String getNameOfFrontFacingDevice() {
        return nameOfFirst(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static String getNameOfBackFacingDevice() {
        return nameOfFirst(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** @return the index of the camera with this name, or -1 */
    static int indexOfDevice(String deviceName) {
        if (deviceName != null) {
            for (int i = 0; i < getDeviceCount(); i++) {
                if (deviceName.equals(deviceName(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static String nameOfFirst(int facing) {
        for (int i = 0; i < getDeviceCount(); i++) {
            if (cameraInfo(i).facing == facing) {
                return deviceName(i);
            }
        }
        return null;
    }

    private static String deviceName(int index) {
        Camera.CameraInfo info = cameraInfo(index);
        // Names read "camera N (front)" or "camera N (back)", whereas WebRTC's own names are
        // worded otherwise and also give the orientation, so such names match no camera here.
        return "camera " + index + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? " (front)" : " (back)");
    }

    private static Camera.CameraInfo cameraInfo(int index) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return info;
    }
}
