/*
 * Reply to the profile update, wrapping the returned UserDataModel; clone gives the copy its own
 * clone of that payload rather than the original's reference.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.UserDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class UpdateUserInfoResponse extends ResponseBusinessBean {

    public UserDataModel data;

    @Override
    public UpdateUserInfoResponse clone() {
        UpdateUserInfoResponse cloneObject = null;
        try {
            cloneObject = (UpdateUserInfoResponse) super.clone();
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            // A cloning failure is logged and the method returns null.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
