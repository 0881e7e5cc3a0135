/*
 * Model for one order's details: identifiers, status, title, price, phone numbers, contact data
 * and timestamps as strings, plus an activity record and a list of items.
 */
package com.zenrelin.huijia.net.business.pay.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.util.LogUtil;
import com.zenrelin.huijia.view.active.data.OrderItem;

import java.util.List;

public class OrderDetailDataModel extends BusinessBean {
    public ActivitiesDataModel extend_info;
    public String order_id, order_no, order_status, order_title, order_body, order_time, order_price, service_mobile
            , contact_mobile, contact_address, contact_name, product_id, user_id, created_at, expired_at;
    public List<OrderItem> item_list;

    /**
     * Only super.clone() is called here, so extend_info and item_list are not copied by this
     * method. Failure is logged and returns null.
     */
    @Override
    public OrderDetailDataModel clone() {
        OrderDetailDataModel cloneObject = null;
        try {
            cloneObject = (OrderDetailDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
