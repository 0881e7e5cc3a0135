/*
 * Sends DELETE on /v2/orders/{$order_id}, with orderId stored in regula and isNeedRegulaReplace
 * on. The reply is read only as a plain ResponseBusinessBean.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class OrderCancelBusinessEntity extends BusinessEntity {

    public OrderCancelBusinessEntity(String orderId) {
        super("/v2/orders/{$order_id}", null, ResponseBusinessBean.class, HTTPType.HTTP_DELETE);
        isNeedRegulaReplace = true;
        regula = orderId;
    }
}
