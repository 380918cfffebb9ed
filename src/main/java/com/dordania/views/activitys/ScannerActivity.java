package com.dordania.views.activitys;

import com.dordania.views.insdieskip.Skipable;
import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR code scanner that IntentIntegrator starts (setCaptureActivity): the zxing capture screen,
 * showing the integrator's prompt and using its camera id, and handing the decoded text back to
 * the caller as IntentIntegrator.parseActivityResult reads it.
 */
public class ScannerActivity extends CaptureActivity implements Skipable {
}
