// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), which no registry serves
// (the served WeChat SDK has another package). The link to the WeChat app for sharing.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    /** @return whether the request was handed to WeChat */
    boolean sendReq(BaseReq req);

    /** @return whether the intent carried a call from WeChat, which was passed to the handler */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
