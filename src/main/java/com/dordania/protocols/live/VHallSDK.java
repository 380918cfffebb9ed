/*
 * Combines partner application keys and registered partner user credentials, taken from two
 * protobuf messages, into one immutable VHall SDK configuration.
 */
package com.dordania.protocols.live;

import com.dordania.proto.LiveV2Protos;

public class VHallSDK {
    public final String appKey;
    public final String appSecreteKey;
    public final String userId;
    public final String userPwd;

    private VHallSDK(String appKey, String appSecreteKey, String userId, String pwd) {
        this.appKey = appKey;
        this.appSecreteKey = appSecreteKey;
        this.userId = userId;
        this.userPwd = pwd;
    }

    /**
     * App key and secret come from the partner parameters; user id and password come from the
     * registered user.
     */
    public static VHallSDK generateVHallSDK(LiveV2Protos.PartnerParam sdk, LiveV2Protos.RegisterUser regUser) {
        return new VHallSDK(sdk.getAppKey(), sdk.getAppSecretKey(), regUser.getPartnerUserId(), regUser.getPartnerPassword());
    }

    @Override
    public String toString() {
        // Prints only the two app keys; userId and userPwd are left out.
        return "HuajiaoSDK{" +
                ", appKey='" + appKey + '\'' +
                ", appSecreteKey='" + appSecreteKey + '\'' +
                '}';
    }
}
