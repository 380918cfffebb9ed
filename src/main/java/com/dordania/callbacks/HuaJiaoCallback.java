/*
 * Listener contract for live streaming through the HuajiaoSDK: token retrieval, start, watch,
 * close and destroy results, plus an onFail that this interface redeclares.
 */
package com.dordania.callbacks;

import com.dordania.protocols.live.HuajiaoSDK;

public interface HuaJiaoCallback extends ActionCallback {
    /**
     * 获取花椒的参数
     */
    void onGetHuaJiaoToken(String partnerId,String token,HuajiaoSDK huajiaoSDK);

    /**
     * 上报记录成功
     * @param liverecordId 记录id
     */
    void onStartLive(int liverecordId);

    /**
     * 销毁直播间
     */
    void onDestroyLive();

    /**
     * 播放成功后上报
     */
    void onWatchLive(int liverecordId);

    /**
     * 上报关闭直播间
     */
    void onCloseLive();

    /**
     * 操作失败
     */
    @Override
    void onFail(String failMsg);

    /**
     * Empty bodies for the five live results; onFail is not implemented here, so every concrete
     * subclass must write it.
     */
    public abstract class Stub implements HuaJiaoCallback {

        @Override
        public void onGetHuaJiaoToken(String partnerId, String token, HuajiaoSDK huajiaoSDK) {

        }

        @Override
        public void onStartLive(int liverecordId) {

        }

        @Override
        public void onDestroyLive() {

        }

        @Override
        public void onWatchLive(int liverecordId) {

        }

        @Override
        public void onCloseLive() {

        }
    }
}
