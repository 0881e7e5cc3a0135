/*
 * Request for sharing an activity: the activity id plus a vid value, copyable through clone().
 */
package com.zenrelin.huijia.net.business.share;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ActiveShareRequest extends BusinessBean {
    public String vid;
    public String activeId;

    /**
     * Both fields are Strings, so no deeper copy is needed. Failure is logged and returns null.
     */
    @Override
    public ActiveShareRequest clone() {
        ActiveShareRequest cloneObject = null;
        try {
            cloneObject = (ActiveShareRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
