/*
 * Carries the order id and next step for an activity apply as public string fields, with a typed
 * copy method.
 */
package com.zenrelin.huijia.net.business.active.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ActiveApplyDataModel extends BusinessBean {
    public String order_id;//订单id
    public String next_step;//下一步

    /**
     * Returns a copy made by the base bean clone; if cloning is refused it logs the error and
     * returns null.
     */
    public ActiveApplyDataModel clone() {
        ActiveApplyDataModel cloneObject = null;
        try {
            cloneObject = (ActiveApplyDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("",e);
        }
        return cloneObject;
    }

}
