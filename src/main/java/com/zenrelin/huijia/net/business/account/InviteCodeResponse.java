/*
 * Reply to submitting an invite code, with the result in an InviteCodeDataModel. Its clone copies
 * that model as well through data.clone().
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.InviteCodeDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class InviteCodeResponse extends ResponseBusinessBean{

    /** data : InviteCodeDataModel */
    public InviteCodeDataModel data;

    @Override
    public InviteCodeResponse clone() {
        InviteCodeResponse cloneBean = null;
        try {
            cloneBean = (InviteCodeResponse) super.clone();
            // Copies data only when it exists, so a null data stays null.
            if (cloneBean!=null && data!=null){
                cloneBean.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
