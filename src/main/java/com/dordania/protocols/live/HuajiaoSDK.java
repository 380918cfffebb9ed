/*
 * Holds the four string settings of a Huajiao live SDK configuration as immutable public fields,
 * built only through the factory that copies them from the matching protobuf message.
 */
package com.dordania.protocols.live;

import com.dordania.proto.LiveProtos;

public class HuajiaoSDK {
    public final String appId;
    public final String channelId;
    public final String secretKey;
    public final String esKey;

    /**
     * Private, so every instance comes from generateHuajiaoSDK.
     */
    private HuajiaoSDK(String appId, String channelId, String secretKey, String esKey) {
        this.appId = appId;
        this.channelId = channelId;
        this.secretKey = secretKey;
        this.esKey = esKey;
    }

    public static HuajiaoSDK generateHuajiaoSDK(LiveProtos.HuajiaoSDK sdk) {
        return new HuajiaoSDK(sdk.getAppid(), sdk.getChannelId(), sdk.getSecretKey(), sdk.getEsKey());
    }

    @Override
    public String toString() {
        // Renders all four fields, secretKey and esKey included, in quotes.
        return "HuajiaoSDK{" +
                "appId='" + appId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", esKey='" + esKey + '\'' +
                '}';
    }
}
