/*
 * A request bean with no fields; clone returns a ThumbupsDeleteRequest copy, or null after the
 * exception is logged.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ThumbupsDeleteRequest extends BusinessBean{
    @Override
    public ThumbupsDeleteRequest clone() {
        ThumbupsDeleteRequest cloneObject = null;
        try {
            cloneObject = (ThumbupsDeleteRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
