/*
 * Keeps the do-not-disturb setting in step between the server and the application's preferences.
 * setDoNotDisturb sends hour values converted to seconds, while getSettings only reads. Both
 * responses are converted back from seconds to whole hours and written under the same three
 * preference keys, so whichever answer arrives last wins. Preferences change only when the
 * response carries a do-not-disturb block.
 */
package com.dordania.managers;

import com.dordania.DordaNiaApplication;
import com.dordania.network.Callback;
import com.dordania.proto.SettingsProtos;
import com.dordania.protocols.ProtocolManager;

public class SettingsManager extends BaseManager {
    /**
     * Gives access to the application's shared preferences, where the response callbacks store the
     * setting.
     */
    DordaNiaApplication app;

    public SettingsManager(DordaNiaApplication app) {
        this.app = app;
    }

    /**
     * Takes beginTime and endTime as hours of the day and sends them as seconds; for example 22
     * and 7 go out as 79200 and 25200.
     */
    public void setDoNotDisturb(boolean enable, int beginTime, int endTime) {
        SettingsProtos.Settings.DoNotDisturb.Builder builder = SettingsProtos.Settings.DoNotDisturb.newBuilder();
        builder.setEnable(enable);
        builder.setBeginTime(beginTime * 60 * 60);
        builder.setEndTime(endTime * 60 * 60);
        final SettingsProtos.SetDoNotDisturbRequest.Builder request = SettingsProtos.SetDoNotDisturbRequest.newBuilder();
        request.setDoNotDisturb(builder.build());
        // onSucc writes the server's answer to the preferences, as getSettings does.
        ProtocolManager.getInstance().setDoNotDisturb(request.build()).addCallback(
                new Callback<SettingsProtos.SettingsResponse>() {
                    @Override
                    public void onSucc(SettingsProtos.SettingsResponse result) {
                        SettingsProtos.Settings settings = result.getSettings();
                        if (settings.hasDoNotDisturb()) {
                            SettingsProtos.Settings.DoNotDisturb doNotDisturb = settings.getDoNotDisturb();
                            boolean enable = doNotDisturb.getEnable();
                            int beginTime = 0, endTime = 0;
                            if (doNotDisturb.hasBeginTime()) {
                                // Integer division drops any remainder, so 79200 seconds gives 22
                                // but 5400 seconds gives 1; a field the server leaves out stays at
                                // 0.
                                beginTime = doNotDisturb.getBeginTime() / 60 / 60;
                            }
                            if (doNotDisturb.hasEndTime()) {
                                endTime = doNotDisturb.getEndTime() / 60 / 60;
                            }
                            // Each key gets its own edit and apply, so the three values are
                            // committed separately rather than as one batch.
                            app.getAppInfoSharedPre().edit().putBoolean("doNotDisturb", enable).apply();
                            app.getAppInfoSharedPre().edit().putInt("doNotDisturbTimeBegin", beginTime).apply();
                            app.getAppInfoSharedPre().edit().putInt("doNotDisturbTimeEnd", endTime).apply();
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // Failures are passed to handle, and the preferences keep their previous
                        // values.
                        handle.onHandleFail(throwable);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Sends no request fields and decodes the reply the same way as setDoNotDisturb, so a begin
     * time of 25200 in the reply stores 7.
     */
    public void getSettings() {
        ProtocolManager.getInstance().getSettings().addCallback(new Callback<SettingsProtos.SettingsResponse>() {
            @Override
            public void onSucc(SettingsProtos.SettingsResponse result) {
                SettingsProtos.Settings settings = result.getSettings();
                if (settings.hasDoNotDisturb()) {
                    SettingsProtos.Settings.DoNotDisturb doNotDisturb = settings.getDoNotDisturb();
                    boolean enable = doNotDisturb.getEnable();
                    int beginTime = 0, endTime = 0;
                    if (doNotDisturb.hasBeginTime()) {
                        beginTime = doNotDisturb.getBeginTime() / 60 / 60;
                    }
                    if (doNotDisturb.hasEndTime()) {
                        endTime = doNotDisturb.getEndTime() / 60 / 60;
                    }
                    app.getAppInfoSharedPre().edit().putBoolean("doNotDisturb", enable).apply();
                    app.getAppInfoSharedPre().edit().putInt("doNotDisturbTimeBegin", beginTime).apply();
                    app.getAppInfoSharedPre().edit().putInt("doNotDisturbTimeEnd", endTime).apply();
                }
            }

            @Override
            public void onFail(Throwable throwable) {

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
