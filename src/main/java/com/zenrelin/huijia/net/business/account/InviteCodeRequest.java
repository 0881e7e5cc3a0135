/*
 * Request body for submitting an invite code, which carries only the invite_code string.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class InviteCodeRequest extends BusinessBean {

    /**
     * invite_code : 填写邀请码
     */
    public String invite_code;

    /**
     * Makes a shallow copy of invite_code, and logs and returns null if cloning is refused.
     */
    @Override
    public InviteCodeRequest clone() {
        InviteCodeRequest cloneBean = null;
        try {
            cloneBean = (InviteCodeRequest) super.clone();

        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
