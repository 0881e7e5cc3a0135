/*
 * Reply to a password reset, with the user returned in a UserDataModel. Its clone also copies that
 * model through data.clone().
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.UserDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class ResetPasswordResponse extends ResponseBusinessBean{

    /** data : UserDataModel */
    public UserDataModel data;

    @Override
    public ResetPasswordResponse clone() {
        ResetPasswordResponse cloneBean = null;
        try {
            cloneBean = (ResetPasswordResponse)super.clone();
            // Copies data only when it exists, so a null data stays null in the copy.
            if (cloneBean!=null&&data!=null){
                cloneBean.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
