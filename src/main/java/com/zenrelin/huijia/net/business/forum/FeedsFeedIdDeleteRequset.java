/*
 * A request bean with no fields of its own; its one member is a typed clone that logs the error
 * and returns null if super.clone() throws.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class FeedsFeedIdDeleteRequset extends BusinessBean{
    @Override
    public FeedsFeedIdDeleteRequset clone() {
        FeedsFeedIdDeleteRequset cloneObject = null;
        try {
            cloneObject = (FeedsFeedIdDeleteRequset) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
