/*
 * Reply holding the user's invite code data in an InviceCodeGetModel. It is created in the
 * constructor, so data starts non-null.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.InviceCodeGetModel;
import com.zenrelin.huijia.util.LogUtil;

public class InviteCodeGetResponse extends ResponseBusinessBean {

    /** data : InviceCodeGetModel */
    public InviceCodeGetModel data;

    public InviteCodeGetResponse(){
        data = new InviceCodeGetModel();
    }

    /**
     * Unlike the other responses here, this clone does not copy data, so the copy and the original
     * share one InviceCodeGetModel.
     */
    @Override
    public InviteCodeGetResponse clone() {
        InviteCodeGetResponse cloneBean = null;
        try {
            cloneBean = (InviteCodeGetResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
