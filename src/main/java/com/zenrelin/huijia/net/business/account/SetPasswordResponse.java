/*
 * Reply to the password reset call, holding a SetPasswordDataModel; clone gives the copy the
 * payload's own clone instead of the original's data reference.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.SetPasswordDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class SetPasswordResponse extends ResponseBusinessBean {

    public SetPasswordDataModel data;

    @Override
    public SetPasswordResponse clone() {
        SetPasswordResponse cloneObject = null;
        try {
            cloneObject = (SetPasswordResponse) super.clone();
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            // Errors end here with a log entry, leaving cloneObject null as the return value.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
