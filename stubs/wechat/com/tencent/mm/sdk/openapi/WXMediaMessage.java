// Stand-in for the old WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi), which no registry
// serves. A shared message: its title, description, thumbnail and the web page it points to.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public final WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
