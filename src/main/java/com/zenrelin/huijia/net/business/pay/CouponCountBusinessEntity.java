/*
 * GET to /v2/coupons/num sending a CouponCountRequest, with the reply parsed as
 * CouponCountResponse.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class CouponCountBusinessEntity extends BusinessEntity{

    public CouponCountBusinessEntity(CouponCountRequest request) {
        super("/v2/coupons/num", request, CouponCountResponse.class, HTTPType.HTTP_GET);
    }
}
