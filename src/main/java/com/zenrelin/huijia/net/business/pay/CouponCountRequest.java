/*
 * Parameters for the coupon count call: activity_id and available_type, both strings left null
 * unless set. clone logs the error and returns null on failure.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class CouponCountRequest extends BusinessBean {

    public String activity_id;
    public String available_type;

    @Override
    public CouponCountRequest clone() {
        CouponCountRequest cloneObject = null;
        try {
            cloneObject = (CouponCountRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
