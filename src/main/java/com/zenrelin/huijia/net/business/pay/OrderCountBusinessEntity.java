/*
 * GET to /v2/orders/count with no request bean, parsed as OrderCountResponse.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class OrderCountBusinessEntity extends BusinessEntity {

    public OrderCountBusinessEntity() {
        super("/v2/orders/count", null, OrderCountResponse.class, HTTPType.HTTP_GET);
    }
}
