/*
 * Reply for a single feed fetch that holds one FeedListDataModel in data; clone gives the copy
 * data.clone() rather than the original's reference.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class FeedsFeedIdGetResponse extends ResponseBusinessBean{
    public FeedListDataModel data = new FeedListDataModel();
    @Override
    public FeedsFeedIdGetResponse clone() {
        FeedsFeedIdGetResponse cloneObject = null;
        try {
            cloneObject = (FeedsFeedIdGetResponse) super.clone();
            // Guards against both a null clone and a null data field; in either case no nested
            // copy is made.
            if (cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
