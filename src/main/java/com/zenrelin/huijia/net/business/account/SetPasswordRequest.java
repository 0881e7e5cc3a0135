/*
 * Request body holding the new password for the reset call, with a clone that returns the subtype
 * directly.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class SetPasswordRequest extends BusinessBean {

    public String password;

    @Override
    public SetPasswordRequest clone() {
        SetPasswordRequest cloneObject = null;
        try {
            cloneObject = (SetPasswordRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            // A failed super.clone is only logged, so the method then returns null.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
