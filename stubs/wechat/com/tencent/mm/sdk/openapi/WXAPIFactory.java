// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no registry
// serves. WeChat is not on this machine: the API it makes finds no WeChat app installed, so it
// sends nothing and no call from WeChat ever arrives.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class WXAPIFactory {

    /** The package the WeChat app is installed under. */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String mRegisteredAppId;

            @Override
            public boolean registerApp(String id) {
                mRegisteredAppId = TextUtils.isEmpty(id) ? null : id;
                return mRegisteredAppId != null && isWXAppInstalled();
            }

            @Override
            public void unregisterApp() {
                mRegisteredAppId = null;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.w("WXAPI", "no WeChat link on this machine; request not sent: " + req.transaction);
                // Always false here, with only a log line; the WeChat SDK hands the request to the
                // installed WeChat app.
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Never passes the intent to the handler here, unlike the WeChat SDK.
                return false;
            }
        };
    }
}
