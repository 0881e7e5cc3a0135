/*
 * Reply holding one OrderCountDataModel in data.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.pay.model.OrderCountDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class OrderCountResponse extends ResponseBusinessBean {

    public OrderCountDataModel data;

    @Override
    public OrderCountResponse clone() {
        // data is not passed to its own clone here, so the copy holds whatever data reference
        // super.clone leaves. Null is returned after logging on failure.
        OrderCountResponse cloneObject = null;
        try {
            cloneObject = (OrderCountResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
