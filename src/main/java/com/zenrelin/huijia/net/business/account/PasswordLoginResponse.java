/*
 * Reply to password login, with the logged-in user in a UserDataModel. Its clone also copies that
 * model through data.clone().
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.UserDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 密码登录
 */
public class PasswordLoginResponse extends ResponseBusinessBean {

    public UserDataModel data;

    @Override
    public PasswordLoginResponse clone() {
        PasswordLoginResponse cloneBean = null;
        try {
            cloneBean = (PasswordLoginResponse) super.clone();
            // Copies data only when it exists, so a null data stays null in the copy.
            if (cloneBean!=null && data!=null){
                cloneBean.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
