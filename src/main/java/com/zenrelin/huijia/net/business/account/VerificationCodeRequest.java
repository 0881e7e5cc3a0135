/*
 * Request body asking for a code for a phone number, with the purpose given as a string type;
 * clone returns a typed copy.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class VerificationCodeRequest extends BusinessBean {

    public String mobile;
    public String type;//1表示注册验证码，2表示登录验证码，3表示修改密码或者找回密码验证码，4表示换绑手机验证码

    @Override
    public VerificationCodeRequest clone() {
        VerificationCodeRequest cloneObject = null;
        try {
            cloneObject = (VerificationCodeRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            // A cloning failure yields null after logging.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
