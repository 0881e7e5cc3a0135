/*
 * Reply of the coupon count call carrying a single int count, which is zero until filled. clone
 * returns null after logging if copying fails.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class CouponCountResponse extends ResponseBusinessBean {

    public int count; //优惠券数量

    @Override
    public CouponCountResponse clone() {
        CouponCountResponse cloneObject = null;
        try {
            cloneObject = (CouponCountResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
