/*
 * Request body for changing the phone number on an account: the new number, the old one and a
 * code, with a typed clone.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class UpdateMobileRequest extends BusinessBean {

    public String mobile;
    public String old_mobile;
    public String code;

    @Override
    public UpdateMobileRequest clone() {
        UpdateMobileRequest cloneObject = null;
        try {
            cloneObject = (UpdateMobileRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            // If cloning is refused, the error is logged and null is returned.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
