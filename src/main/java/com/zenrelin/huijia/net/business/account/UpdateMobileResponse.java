/*
 * Reply to the phone number change, carrying a UserDataModel; clone copies the wrapper and swaps
 * in a clone of that user payload when one is present.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.UserDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class UpdateMobileResponse extends ResponseBusinessBean {

    public UserDataModel data;

    @Override
    public UpdateMobileResponse clone() {
        UpdateMobileResponse cloneObject = null;
        try {
            cloneObject = (UpdateMobileResponse) super.clone();
            // A null data field stays null in the copy.
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
