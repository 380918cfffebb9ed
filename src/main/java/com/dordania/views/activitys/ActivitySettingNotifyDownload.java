/*
 * Toggles one boolean preference, "doNotAutoDownload", in the app's shared preferences from a
 * single row. The row's icon shows the stored value through its activated state. `init` reads the
 * value, defaulting to false, and each tap writes the opposite value and updates the icon and the
 * field.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordania.R;

public class ActivitySettingNotifyDownload extends ActivityBase {

    private RelativeLayout mBtnSettingAutoDownload;
    private ImageView mAutoDownloadIcon;

    /**
     * Mirrors the stored "doNotAutoDownload" value, so the next tap knows which way to flip.
     */
    private boolean isOpen;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_setting_notify_download);
    }

    @Override
    protected void initTitle() {
        mPageTitle.setTitleName(getString(R.string.tips2));
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initView() {
        mBtnSettingAutoDownload = (RelativeLayout) findViewById(R.id.setting_auto_download);
        mAutoDownloadIcon = (ImageView)findViewById(R.id.iv_auto_download_pdf);
    }

    @Override
    protected void init() {
        // A missing key reads as false, so the icon starts not activated.
        isOpen = app.getAppInfoSharedPre().getBoolean("doNotAutoDownload",false);
        mAutoDownloadIcon.setActivated(isOpen);
        mBtnSettingAutoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen == true) {
                    // `commit` writes synchronously before the icon and field change. For example,
                    // a tap while true stores false, deactivates the icon and sets the field to
                    // false.
                    app.getAppInfoSharedPre().edit().putBoolean("doNotAutoDownload", false).commit();
                    mAutoDownloadIcon.setActivated(false);
                    isOpen = false;
                } else {
                    // The reverse case: it stores true, activates the icon and sets the field to
                    // true.
                    app.getAppInfoSharedPre().edit().putBoolean("doNotAutoDownload", true).commit();
                    mAutoDownloadIcon.setActivated(true);
                    isOpen = true;
                }
            }
        });
    }
}
