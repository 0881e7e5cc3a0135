/*
 * Response type for the feed delete call that adds no fields to ResponseBusinessBean, only a clone
 * that returns the subclass type, or null after logging a failure.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class FeedsFeedIdDeleteResponse extends ResponseBusinessBean{
    @Override
    public FeedsFeedIdDeleteResponse clone() {
        FeedsFeedIdDeleteResponse cloneObject = null;
        try {
            cloneObject = (FeedsFeedIdDeleteResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
