package com.dordania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * The permissions of the list that are not granted yet.
     */
    public static List<String> checkPermission(Context context, String[] permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static boolean checkAllPer(Context context, String[] permissions) {
        return checkPermission(context, permissions).isEmpty();
    }

    /**
     * Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult with
     * this request code. An empty list asks nothing.
     */
    public static void requestPer(Activity activity, List<String> permissions, int requestCode) {
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
    }
}
