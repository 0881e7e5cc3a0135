/*
 * Response type for the thumbup delete call with no fields of its own; its only member is a clone
 * that narrows the return type and gives null after logging a failure.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ThumbupsDeleteResponse extends ResponseBusinessBean{
    @Override
    public ThumbupsDeleteResponse clone() {
        ThumbupsDeleteResponse cloneObject = null;
        try {
            cloneObject = (ThumbupsDeleteResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
