// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk.openapi), which no registry serves.
// A request between the app and WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    /** Names the request, so its response can be matched to it. */
    public String transaction;

    public abstract int getType();
}
