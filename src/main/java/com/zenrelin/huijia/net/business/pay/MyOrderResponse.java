/*
 * One page of orders: data holds OrderDetailDataModel entries and cursor holds the server's cursor
 * string.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.pay.model.OrderDetailDataModel;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.List;

public class MyOrderResponse extends ResponseBusinessBean {

    public List<OrderDetailDataModel> data;
    public String cursor;

    @Override
    public MyOrderResponse clone() {
        MyOrderResponse cloneObject = null;
        try {
            cloneObject = (MyOrderResponse) super.clone();
            // data has no initial value here, so a response without a list reaches this check as
            // null and is skipped. Otherwise the copy's list comes from CommonUtil.cloneList.
            if (cloneObject != null && data != null) {
                cloneObject.data = CommonUtil.cloneList(data);
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
