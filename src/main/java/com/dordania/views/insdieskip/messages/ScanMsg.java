/*
 * Page message that starts a ZXing scan when camera permission is held, with ScannerActivity as
 * the capture screen. Otherwise it asks for that permission instead. setBundle adds nothing, and
 * the clazz argument plays no part in choosing the scan screen.
 */
package com.dordania.views.insdieskip.messages;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.dordania.utils.PermissionUtil;
import com.dordania.views.activitys.ScannerActivity;

import java.util.ArrayList;
import java.util.List;

public class ScanMsg extends PageMsgImpl{
    private String[] perArray = {Manifest.permission.CAMERA};

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    public void onExecuteSkip(Activity context, Class clazz) {
        boolean ok = PermissionUtil.checkAllPer(context, perArray);
        if (ok) {
            IntentIntegrator integrator = new IntentIntegrator(context);
            integrator.setPrompt("请扫描");
            integrator.setCameraId(0);
            integrator.setCaptureActivity(ScannerActivity.class);
            integrator.initiateScan();
        } else {
            // Builds its own one-item list with the same permission as perArray, so the two must
            // change together.
            List<String> rList = new ArrayList<>();
            rList.add(Manifest.permission.CAMERA);
            PermissionUtil.requestPer(context, rList, 2);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ScanMsg");
        builder.append("{}");
        return builder.toString();
    }
}
