/*
 * Wraps the Alipay payment data returned for an order in a single AliPayDataModel.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.pay.model.AliPayDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class AliPayResponse extends ResponseBusinessBean {

    public AliPayDataModel data;

    @Override
    public AliPayResponse clone() {
        AliPayResponse cloneObject = null;
        try {
            cloneObject = (AliPayResponse) super.clone();
            // After super.clone, data is replaced by its own clone, and a null data is skipped. If
            // cloning fails, the error is logged and null is returned.
            if (cloneObject != null && data != null) {
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
