/*
 * Reply to the address verification application, wrapping a UserDataModel; clone copies the
 * wrapper and then replaces its data with a clone of the original's payload.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.UserDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class VerificationAddressResponse extends ResponseBusinessBean {

    public UserDataModel data;

    @Override
    public VerificationAddressResponse clone() {
        VerificationAddressResponse cloneObject = null;
        try {
            cloneObject = (VerificationAddressResponse) super.clone();
            // Both checks avoid a null dereference: with no payload, the copy keeps null data.
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
