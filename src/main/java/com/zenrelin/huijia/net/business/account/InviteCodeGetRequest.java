/*
 * Request bean for fetching my invite code, which carries a single invite_code string.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class InviteCodeGetRequest extends BusinessBean{

    /**
     * invite_code : 邀请码
     */
    public String invite_code;

    /**
     * Makes a shallow copy, and logs and returns null if cloning is refused.
     */
    @Override
    public InviteCodeGetRequest clone() {
        InviteCodeGetRequest cloneBean = null;
        try {
            cloneBean = (InviteCodeGetRequest)super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
