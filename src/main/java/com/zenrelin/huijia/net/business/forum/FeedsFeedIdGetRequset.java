/*
 * A request bean with no fields, for fetching one feed; clone returns a copy typed as this class,
 * or null with a logged error.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class FeedsFeedIdGetRequset extends BusinessBean{
    @Override
    public FeedsFeedIdGetRequset clone() {
        FeedsFeedIdGetRequset cloneObject = null;
        try {
            cloneObject = (FeedsFeedIdGetRequset) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
