/*
 * GET for an order's WeChat payment data at /v2/orders/{$order_id}/weixin, parsed by
 * WechatPayResponse from the pay model package. orderId goes into regula with isNeedRegulaReplace
 * true.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;
import com.zenrelin.huijia.net.business.pay.model.WechatPayResponse;

public class WechatPayBusinessEntity extends BusinessEntity {

    public WechatPayBusinessEntity(String orderId) {
        super("/v2/orders/{$order_id}/weixin", null, WechatPayResponse.class, HTTPType.HTTP_GET);
        isNeedRegulaReplace = true;
        regula = orderId;
    }
}
