/*
 * Reply to a comment post that carries the created comment as a FeedListCommentModel; clone also
 * replaces data with data.clone() instead of keeping the original's reference.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.forum.model.FeedListCommentModel;
import com.zenrelin.huijia.util.LogUtil;

public class FeedAddCommentPostResponse extends ResponseBusinessBean{
    public FeedListCommentModel data = new FeedListCommentModel();
    @Override
    public FeedAddCommentPostResponse clone() {
        FeedAddCommentPostResponse cloneObject = null;
        try {
            cloneObject = (FeedAddCommentPostResponse) super.clone();
            // Skipped when data was set to null, which leaves the clone's field as super.clone()
            // set it.
            if (data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
