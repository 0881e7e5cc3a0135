/*
 * Reply to registration, with the new user in a UserDataModel. Its clone copies that model as well
 * through data.clone().
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.UserDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 注册
 */
public class RegisterResponse extends ResponseBusinessBean {

    public UserDataModel data;

    @Override
    public RegisterResponse clone() {
        RegisterResponse cloneBean = null;
        try {
            cloneBean = (RegisterResponse)super.clone();
            // Copies data only when present, so a null data stays null in the copy.
            if (cloneBean!=null && data!=null){
                cloneBean.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
