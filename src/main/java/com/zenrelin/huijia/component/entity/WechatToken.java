package com.zenrelin.huijia.component.entity;

import com.zenrelin.huijia.base.BusinessBean;

import java.io.Serializable;

/**
 * WeChat OAuth token pair, handed between the login, register and bind screens as an intent extra.
 */
public class WechatToken extends BusinessBean implements Serializable {
    public String accessToken;
    public String openId;

    public WechatToken() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * A shallow copy. Both fields are immutable Strings, so the copy does not share anything that
     * can change.
     */
    @Override
    public WechatToken clone() throws CloneNotSupportedException {
        return (WechatToken) super.clone();
    }
}
