/** Stand-in for the old WeChat SDK BaseReq (replacement in stubs/sdk): common base of the requests given to IWXAPI.sendReq. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
