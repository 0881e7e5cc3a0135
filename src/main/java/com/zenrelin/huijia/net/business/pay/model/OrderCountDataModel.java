/*
 * Model holding three order counts, for failed, completed and unpaid orders, which clone() copies.
 */
package com.zenrelin.huijia.net.business.pay.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class OrderCountDataModel extends BusinessBean {
    public int failure_count;
    public int complete_count;
    public int unpaid_count;

    /**
     * The copy from super.clone() already carries the three int counts. A
     * CloneNotSupportedException is logged and null is returned.
     */
    @Override
    public OrderCountDataModel clone() {
        OrderCountDataModel cloneObject = null;
        try {
            cloneObject = (OrderCountDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
