/*
 * GET for one order at /v2/orders/{$order_id}, parsed as OrderDetailResponse, with orderId stored
 * in regula and isNeedRegulaReplace true. It uses the same path as the cancel entity and differs
 * only in HTTP method.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class OrderDetailBusinessEntity extends BusinessEntity {

    public OrderDetailBusinessEntity(String orderId) {
        super("/v2/orders/{$order_id}", null, OrderDetailResponse.class, HTTPType.HTTP_GET);
        isNeedRegulaReplace = true;
        regula = orderId;
    }
}
