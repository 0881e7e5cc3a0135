/*
 * Body of a comment post, with the text in content and reply_user_id defaulting to 0; clone is a
 * plain super.clone() copy that logs and returns null on failure.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class FeedAddCommentPostRequest extends BusinessBean{
    public String content = "";
    public int reply_user_id = 0;
    @Override
    public FeedAddCommentPostRequest clone() {
        FeedAddCommentPostRequest cloneObject = null;
        try {
            cloneObject = (FeedAddCommentPostRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
