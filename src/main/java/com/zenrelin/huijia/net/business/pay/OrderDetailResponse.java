/*
 * Reply carrying one order's details in a single OrderDetailDataModel.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.pay.model.OrderDetailDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class OrderDetailResponse extends ResponseBusinessBean {

    public OrderDetailDataModel data;

    @Override
    public OrderDetailResponse clone() {
        OrderDetailResponse cloneObject = null;
        try {
            cloneObject = (OrderDetailResponse) super.clone();
            // After super.clone, data is replaced with data.clone() unless it is null. A
            // CloneNotSupportedException is logged and null is returned.
            if (cloneObject != null && data != null) {
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
