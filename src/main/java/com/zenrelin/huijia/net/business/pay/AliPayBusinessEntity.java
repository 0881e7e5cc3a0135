package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.net.BusinessEntity;

public class AliPayBusinessEntity extends BusinessEntity {

    /**
     * orderId is put into regula and fills the {$order_id} placeholder in the path.
     */
    public AliPayBusinessEntity(String orderId) {
        super("/v2/orders/{$order_id}/alipay", null, AliPayResponse.class, 152);
        isNeedRegulaReplace = true;
        regula = orderId;
    }
}
