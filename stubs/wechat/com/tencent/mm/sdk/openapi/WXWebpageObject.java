// Stand-in for the old WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.openapi), which no registry
// serves. The web page a shared message points to.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

    public String webpageUrl;
}
