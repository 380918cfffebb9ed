// Stand-in for the old WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.openapi), which no registry
// serves. The request that shares a message to a WeChat chat or to Moments.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        /** Shares the message with this type of request. */
        private static final int TYPE = 2;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
