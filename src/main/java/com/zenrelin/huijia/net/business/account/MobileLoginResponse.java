/*
 * Reply to mobile authorization, with the authorized user in a UserDataModel. Its clone copies
 * that model too through data.clone().
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.UserDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 手机端授权
 */
public class MobileLoginResponse extends ResponseBusinessBean {
    public UserDataModel data;

    @Override
    public MobileLoginResponse clone() {
        MobileLoginResponse cloneBean = null;
        try {
            cloneBean = (MobileLoginResponse) super.clone();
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
