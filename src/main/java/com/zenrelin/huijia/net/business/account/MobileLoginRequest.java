/*
 * Mobile authorization body, carrying a WeChat access_token and open_id alongside a mobile number
 * and code, all as strings.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class MobileLoginRequest extends BusinessBean {
    /**
     * access_token : access_token
     */
    public String access_token;
    /**
     * open_id : open_id
     */
    public String open_id;
    /**
     * mobile : mobile
     */
    public String mobile;
    /**
     * code : code
     */
    public String code;

    /**
     * Makes a shallow copy of the four string fields, and logs and returns null if cloning is
     * refused.
     */
    @Override
    public MobileLoginRequest clone() {
        MobileLoginRequest cloneBean = null;
        try {
            cloneBean = (MobileLoginRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
