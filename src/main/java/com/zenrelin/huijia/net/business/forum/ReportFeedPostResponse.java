/*
 * Reply type for a feed report with no fields beyond ResponseBusinessBean; clone narrows the
 * return type and yields null after logging a failure.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ReportFeedPostResponse extends ResponseBusinessBean{
    @Override
    public ReportFeedPostResponse clone() {
        ReportFeedPostResponse cloneObject = null;
        try {
            cloneObject = (ReportFeedPostResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
