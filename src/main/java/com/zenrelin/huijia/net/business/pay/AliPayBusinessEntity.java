/*
 * Builds the GET request for an order's Alipay payment data, parsed as AliPayResponse. The path's
 * {$order_id} placeholder goes together with isNeedRegulaReplace set to true and the order ID
 * stored in regula.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class AliPayBusinessEntity extends BusinessEntity {

    public AliPayBusinessEntity(String orderId) {
        super("/v2/orders/{$order_id}/alipay", null, AliPayResponse.class, HTTPType.HTTP_GET);
        isNeedRegulaReplace = true;
        regula = orderId;
    }
}
