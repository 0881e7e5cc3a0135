/*
 * Request for sharing a feed: the feed id plus a vid value, copyable through clone().
 */
package com.zenrelin.huijia.net.business.share;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class FeedShareRequest extends BusinessBean {
    public String vid;
    public String feedId;

    /**
     * Both fields are Strings, so no deeper copy is needed. Failure is logged and returns null.
     */
    @Override
    public FeedShareRequest clone() {
        FeedShareRequest cloneObject = null;
        try {
            cloneObject = (FeedShareRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
