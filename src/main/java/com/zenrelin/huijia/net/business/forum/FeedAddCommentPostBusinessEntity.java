/*
 * Sets up an authenticated POST that adds a comment to a feed, pairing a FeedAddCommentPostRequest
 * with FeedAddCommentPostResponse as the type the reply is read into.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class FeedAddCommentPostBusinessEntity extends BusinessEntity {
    public FeedAddCommentPostBusinessEntity(FeedAddCommentPostRequest requestBean) {
        this.url_subfix = "/v2/feeds/{$eed_id}/comments";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_POST;
        this.clzResponse = FeedAddCommentPostResponse.class;
        this.needAuth = true;
        // True because the path holds a {$...} token; the entities whose path has no token set it
        // false.
        this.isNeedRegulaReplace = true;
    }

    public Class getResponseClass(){
        return this.clzResponse;
    }

    public FeedAddCommentPostRequest getRequestBean(){
        // Null when no bean is stored or it has another type, so callers must check before use.
        return mRequestBean != null && mRequestBean instanceof FeedAddCommentPostRequest ? (FeedAddCommentPostRequest)mRequestBean : null;
    }
}
