/*
 * Holds one activation_id string, empty by default; unlike the other models here it also declares
 * Serializable, and clone() copies it through super.clone().
 */
package com.zenrelin.huijia.net.business.account.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

public class VerificationCodeDataModel extends BusinessBean implements Serializable {

    public String activation_id = "";

    /**
     * Returns null after logging when super.clone() throws CloneNotSupportedException.
     */
    @Override
    public VerificationCodeDataModel clone() {
        VerificationCodeDataModel cloneObject = null;
        try {
            cloneObject = (VerificationCodeDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
