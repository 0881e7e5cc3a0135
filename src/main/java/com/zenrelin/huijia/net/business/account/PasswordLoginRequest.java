/*
 * Password login body, holding the mobile number and password as plain strings.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 密码登录
 */
public class PasswordLoginRequest extends BusinessBean{

    /**
     * mobile : mobile
     */
    public String mobile;
    /**
     * password : passwd
     */
    public String password;

    /**
     * Makes a shallow copy of mobile and password, and logs and returns null if cloning is
     * refused.
     */
    @Override
    public PasswordLoginRequest clone() {
        PasswordLoginRequest cloneBean = null;
        try {
            cloneBean = (PasswordLoginRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
