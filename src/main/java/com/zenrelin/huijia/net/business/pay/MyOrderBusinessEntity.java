/*
 * GET to /v2/orders built from a MyOrderRequest, with the reply parsed as MyOrderResponse. The
 * STATUS_ constants are the string codes for an order's status: 1, 2 and 3.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class MyOrderBusinessEntity extends BusinessEntity {
    public final static String STATUS_PAY = "1";     // 待付款
    public final static String STATUS_CANCEL = "2";  // 已取消
    public final static String STATUS_SUCCESS = "3"; // 已付款

    public MyOrderBusinessEntity(MyOrderRequest request) {
        super("/v2/orders", request, MyOrderResponse.class, HTTPType.HTTP_GET);
    }
}
