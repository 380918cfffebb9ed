// Stand-in for the live-video service's VhallSDK (com.vhall.business), which no registry serves.
// There is no live-video service here: init keeps the app's keys, login checks that they and the
// account were given and keeps the signed-in account until logout.
package com.vhall.business;

import android.content.Context;
import android.text.TextUtils;

import com.vhall.business.data.UserInfo;
import com.vhall.business.data.source.UserInfoDataSource;

public class VhallSDK {

    private static final int ERROR_NOT_INITIALISED = 1;
    private static final int ERROR_NO_ACCOUNT = 2;

    private static Context sContext;
    private static String sAppKey;
    private static String sAppSecretKey;
    private static UserInfo sUser;

    public static synchronized void init(Context context, String appKey, String appSecretKey) {
        sContext = context;
        sAppKey = appKey;
        sAppSecretKey = appSecretKey;
    }

    public static void login(String userId, String password, UserInfoDataSource.UserInfoCallback callback) {
        UserInfo user = null;
        int error = 0;
        synchronized (VhallSDK.class) {
            if (sContext == null || TextUtils.isEmpty(sAppKey) || TextUtils.isEmpty(sAppSecretKey)) {
                error = ERROR_NOT_INITIALISED;
            } else if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
                error = ERROR_NO_ACCOUNT;
            } else {
                sUser = user = new UserInfo(userId);
            }
        }
        if (user != null) {
            callback.onSuccess(user);
        } else {
            callback.onError(error, error == ERROR_NOT_INITIALISED
                    ? "VhallSDK.init was not given the app keys" : "no account to sign in with");
        }
    }

    public static synchronized void logout() {
        sUser = null;
    }
}
