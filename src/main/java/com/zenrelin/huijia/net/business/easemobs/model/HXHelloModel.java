/*
 * Wraps a single hello_id, default 0, with a typed clone that logs and returns null if
 * super.clone() throws CloneNotSupportedException.
 */
package com.zenrelin.huijia.net.business.easemobs.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class HXHelloModel extends BusinessBean{
    public int hello_id = 0;
    @Override
    public HXHelloModel clone() {
        HXHelloModel cloneObject = null;
        try {
            cloneObject = (HXHelloModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
