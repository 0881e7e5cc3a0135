/*
 * Request body for the WeChat login call, carrying an access token and an open id as strings;
 * clone returns a typed copy.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class WechatLoginRequest extends BusinessBean {

    public String access_token;
    public String open_id;

    @Override
    public WechatLoginRequest clone() {
        WechatLoginRequest cloneObject = null;
        try {
            cloneObject = (WechatLoginRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            // The error is logged, and the method then returns null.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
