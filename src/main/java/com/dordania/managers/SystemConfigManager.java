/*
 * Fetches the server's version information and the per-user configuration, exposes connection
 * settings stored in the configuration preferences, and sends feedback. The two fetch methods
 * return a new CallbackHelper whose SystemConfigCallback listeners learn the outcome by broadcast.
 * getUserConfig also stores the reply in the database and loads it into AccountConfig before
 * announcing success.
 */
package com.dordania.managers;

import android.text.TextUtils;

import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.SystemConfigCallback;
import com.dordania.database.accountInfos.AccountInfo;
import com.dordania.database.operates.DBOperatorException;
import com.dordania.models.NewVersion;
import com.dordania.network.Callback;
import com.dordania.proto.SystemProtos;
import com.dordania.protocols.ProtocolManager;

public class SystemConfigManager extends BaseManager {
    private DordaNiaApplication app;

    public SystemConfigManager(DordaNiaApplication app) {
        this.app = app;
    }

    public CallbackHelper<SystemConfigCallback> checkNewVersion() {
        final CallbackHelper<SystemConfigCallback> callback = new CallbackHelper<>();
        ProtocolManager.getInstance().checkNewVersion().addCallback(new Callback<SystemProtos.CheckNewVersionResponse>() {
            @Override
            public void onSucc(SystemProtos.CheckNewVersionResponse response) {
                // Stays null when the response has no newVersion, and listeners receive that as no
                // update available; a missing versionCode becomes 0 and a missing checkMd5 an
                // empty string.
                NewVersion nv = null;
                if (response.hasNewVersion()) {
                    SystemProtos.NewVersion newVersion = response.getNewVersion();
                    nv = NewVersion.generateNewVersion(newVersion.getVersionName(), newVersion.getFeatureText(), newVersion.getDownloadUrl(),
                            newVersion.hasVersionCode() ? newVersion.getVersionCode() : 0, newVersion.hasCheckMd5() ? newVersion.getCheckMd5() : "");
                }
                // nv is assigned twice, so a final copy is needed for the anonymous Caller to
                // capture it.
                final NewVersion version = nv;
                callback.broadcast(new CallbackHelper.Caller<SystemConfigCallback>() {
                    @Override
                    public void call(SystemConfigCallback cb) {
                        cb.checkNewVersion(version);
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                callback.broadcast(new CallbackHelper.Caller<SystemConfigCallback>() {
                    @Override
                    public void call(SystemConfigCallback cb) {
                        // A failure also reports null, so listeners cannot tell it apart from no
                        // new version; the throwable goes to handle afterwards.
                        cb.checkNewVersion(null);
                    }
                });
                handle.onHandleFail(throwable);
            }

            @Override
            public void onCancel() {
            }
        });
        return callback;
    }

    /**
     * 获取用户配置
     */
    public CallbackHelper<SystemConfigCallback> getUserConfig(final String companyKey, final long userId) {
        final CallbackHelper<SystemConfigCallback> callback = new CallbackHelper<>();
        // With a non-positive userId or a null or empty companyKey, no request is sent and the
        // returned helper never broadcasts.
        if (userId <= 0L || TextUtils.isEmpty(companyKey)){
            return callback;
        }
        ProtocolManager.getInstance().getUserConfig().addCallback(new Callback<SystemProtos.GetUserConfigResponse>() {
            @Override
            public void onSucc(final SystemProtos.GetUserConfigResponse result) {
                try {
                    // A database error is only printed; the config is still applied and success is
                    // still broadcast.
                    AccountInfo info = new AccountInfo(companyKey, userId, result);
                    info.toDB();
                } catch (DBOperatorException e) {
                    e.printStackTrace();
                }
                AccountConfig.initConfig(result.getImage(), result.getUser(), result.getDynamicList(), result.getVideo());
                // Set after initConfig, so the flag is true only once the config values are in
                // place.
                AccountConfig.dataInit = true;
                callback.broadcast(new CallbackHelper.Caller<SystemConfigCallback>() {
                    @Override
                    public void call(SystemConfigCallback cb) {
                        cb.getConfigSucc();
                    }
                });
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });
        return callback;
    }

    public String getHttpApiUrl() {
        return app.getConfigInfoSharedPre().getString("http_api_url", "");
    }

    public String getSocketConnAddr() {
        return app.getConfigInfoSharedPre().getString("socket_conn_host", "");
    }

    public int getSocketConnPort() {
        // 8091 is used when no port has been stored; the two string getters fall back to an empty
        // string.
        return app.getConfigInfoSharedPre().getInt("socket_conn_host_port", 8091);
    }

    public void sendFeedback(String feedbackContent) {
        SystemProtos.SendFeedbackRequest.Builder request = SystemProtos.SendFeedbackRequest.newBuilder();
        request.setFeedbackContent(feedbackContent);
        // No callback is attached, so the outcome of the send is never reported to the caller.
        ProtocolManager.getInstance().sendFeedback(request.build());
    }
}
