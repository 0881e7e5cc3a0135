/*
 * Carries one password string, empty by default, and copies itself through super.clone(),
 * returning null after logging if that throws CloneNotSupportedException.
 */
package com.zenrelin.huijia.net.business.account.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class SetPasswordDataModel extends BusinessBean {

    public String password = "";

    @Override
    public SetPasswordDataModel clone() {
        SetPasswordDataModel cloneObject = null;
        try {
            cloneObject = (SetPasswordDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
