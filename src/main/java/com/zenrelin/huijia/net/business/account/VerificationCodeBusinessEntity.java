/*
 * Posts a VerificationCodeRequest to the accounts captcha path, expecting a
 * VerificationCodeResponse, and defines the string codes for the purpose of the code.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class VerificationCodeBusinessEntity extends BusinessEntity {

    /**
     * These are strings, so they can be assigned directly to the String type field of
     * VerificationCodeRequest.
     */
    public static final String TYPE_REGISTER = "1";//注册验证码
    public static final String TYPE_LOGIN = "2";//登陆验证码
    public static final String TYPE_FORGET = "3";//设置或找回密码验证码
    public static final String TYPE_REBIND = "4";//换绑手机验证码

    public VerificationCodeBusinessEntity(VerificationCodeRequest request) {
        super("/v2/accounts/captcha", request, VerificationCodeResponse.class, HTTPType.HTTP_POST);
    }
}
