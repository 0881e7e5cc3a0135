/*
 * Password reset body, holding the mobile number, the verification code and the new password, all
 * as strings.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ResetPasswordRequest extends BusinessBean{

    /**
     * mobile : 手机号
     */
    public String mobile;
    /**
     * code : 验证码
     */
    public String code;
    /**
     * password : 新密码
     */
    public String password;

    /**
     * Makes a shallow copy of the three string fields, and logs and returns null if cloning is
     * refused.
     */
    @Override
    public ResetPasswordRequest clone() {
        ResetPasswordRequest cloneBean = null;
        try {
            cloneBean = (ResetPasswordRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
