/*
 * Reply to the verification code request, holding a VerificationCodeDataModel; clone copies the
 * wrapper and gives the copy a clone of that payload when present.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.VerificationCodeDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class VerificationCodeResponse extends ResponseBusinessBean {

    public VerificationCodeDataModel data;

    @Override
    public VerificationCodeResponse clone() {
        VerificationCodeResponse cloneObject = null;
        try {
            cloneObject = (VerificationCodeResponse) super.clone();
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the error is logged and null is returned, so callers
            // should check the copy.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
