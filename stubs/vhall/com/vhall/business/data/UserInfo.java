// Stand-in for the live-video service's UserInfo (com.vhall.business.data), which no registry
// serves. The account VhallSDK.login signed in.
package com.vhall.business.data;

public class UserInfo {

    public final String userId;

    public UserInfo(String userId) {
        this.userId = userId;
    }
}
