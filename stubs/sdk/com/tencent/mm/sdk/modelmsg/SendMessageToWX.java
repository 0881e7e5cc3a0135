/** Stand-in for the old WeChat SDK SendMessageToWX (replacement in stubs/sdk): the share request; scene 0 = chat, 1 = moments. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
