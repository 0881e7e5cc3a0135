/*
 * Sets up an authenticated GET for one feed, with FeedsFeedIdGetResponse as the reply type. It
 * uses the same path template as the delete call but HTTP_GET.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class FeedsFeedIdGetBusinessEntity extends BusinessEntity {
    public FeedsFeedIdGetBusinessEntity(FeedsFeedIdGetRequset requestBean) {
        this.url_subfix = "/v2/feeds/{$feed_id}";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_GET;
        this.clzResponse = FeedsFeedIdGetResponse.class;
        this.needAuth = true;
        // Paired with the {$feed_id} token in the path.
        this.isNeedRegulaReplace = true;
    }

    public Class getResponseClass(){
        return this.clzResponse;
    }

    public FeedsFeedIdGetRequset getRequestBean(){
        return mRequestBean != null && mRequestBean instanceof FeedsFeedIdGetRequset ? (FeedsFeedIdGetRequset)mRequestBean : null;
    }
}
