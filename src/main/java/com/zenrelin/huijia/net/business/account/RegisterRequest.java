/*
 * Registration body, combining WeChat credentials, a mobile number with its code, an
 * optional-looking invite code, a password and the chosen community id. All seven fields are
 * strings.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 注册
 */
public class RegisterRequest extends BusinessBean{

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
     * invite_code : invite_code
     */
    public String invite_code;
    /**
     * password : passwd
     */
    public String password;
    /**
     * community_id : community_id
     */
    public String community_id;

    /**
     * Makes a shallow copy of all seven string fields. If cloning is refused, the error is logged
     * and null is returned, so callers must check the result.
     */
    @Override
    public RegisterRequest clone() {
        RegisterRequest cloneBean = null;
        try {
            cloneBean = (RegisterRequest) super.clone();

        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
