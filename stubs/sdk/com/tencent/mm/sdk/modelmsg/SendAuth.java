/** Stand-in for the old WeChat SDK SendAuth (replacement in stubs/sdk): the sign-in request. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
    }
}
