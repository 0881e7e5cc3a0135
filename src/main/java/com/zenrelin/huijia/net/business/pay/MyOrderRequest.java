/*
 * Order list query: status, cursor and limit, all strings that stay null until set. clone logs the
 * error and returns null if copying fails.
 */
package com.zenrelin.huijia.net.business.pay;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class MyOrderRequest extends BusinessBean {

    public String status;
    public String cursor;
    public String limit;

    @Override
    public MyOrderRequest clone() {
        MyOrderRequest cloneObject = null;
        try {
            cloneObject = (MyOrderRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
