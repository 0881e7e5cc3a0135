/*
 * Holds the invitation_id and invite_code strings, both starting empty rather than null, and makes
 * field-for-field copies of itself through clone().
 */
package com.zenrelin.huijia.net.business.account.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class InviceCodeGetModel extends BusinessBean {

    public String invitation_id = "";
    public String invite_code = "";

    /**
     * Returns null after logging if super.clone() throws CloneNotSupportedException, so callers
     * must check the result.
     */
    @Override
    public InviceCodeGetModel clone() {
        InviceCodeGetModel cloneObject = null;
        try {
            cloneObject = (InviceCodeGetModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
