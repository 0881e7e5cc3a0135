/*
 * Sets up an authenticated DELETE on a single feed's path, binding the request bean and
 * FeedsFeedIdDeleteResponse as the type the reply is parsed into.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class FeedsFeedIdDeleteBusinessEntity extends BusinessEntity {
    public FeedsFeedIdDeleteBusinessEntity(FeedsFeedIdDeleteRequset requestBean) {
        this.url_subfix = "/v2/feeds/{$feed_id}";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_DELETE;
        this.clzResponse = FeedsFeedIdDeleteResponse.class;
        this.needAuth = true;
        this.isNeedRegulaReplace = true;
    }

    public Class getResponseClass(){
        return this.clzResponse;
    }

    public FeedsFeedIdDeleteRequset getRequestBean(){
        // Returns null for a missing bean or one of another type, instead of throwing on the cast.
        return mRequestBean != null && mRequestBean instanceof FeedsFeedIdDeleteRequset ? (FeedsFeedIdDeleteRequset)mRequestBean : null;
    }
}
