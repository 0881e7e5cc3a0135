/*
 * A request bean with no fields, for the thumbup post; clone yields a typed copy via
 * super.clone(), or null with a logged error.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ThumbupsPostRequest extends BusinessBean{
    @Override
    public ThumbupsPostRequest clone() {
        ThumbupsPostRequest cloneObject = null;
        try {
            cloneObject = (ThumbupsPostRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
