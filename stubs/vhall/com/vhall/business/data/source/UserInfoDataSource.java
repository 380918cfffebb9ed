// Stand-in for the live-video service's UserInfoDataSource (com.vhall.business.data.source), which
// no registry serves. Only its callback type is used by the app.
package com.vhall.business.data.source;

import com.vhall.business.data.UserInfo;

public interface UserInfoDataSource {

    interface UserInfoCallback {
        void onError(int errorCode, String reason);

        void onSuccess(UserInfo userInfo);
    }
}
