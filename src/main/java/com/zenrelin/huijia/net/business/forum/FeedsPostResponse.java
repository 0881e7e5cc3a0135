/*
 * Reply to a feed post that holds the created feed as a FeedListDataModel; like the single-feed
 * GET response, clone replaces data with data.clone() when both the clone and data are non-null.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class FeedsPostResponse extends ResponseBusinessBean{
    public FeedListDataModel data = new FeedListDataModel();
    @Override
    public FeedsPostResponse clone() {
        FeedsPostResponse cloneObject = null;
        try {
            cloneObject = (FeedsPostResponse) super.clone();
            if (cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
