/*
 * Sets up an authenticated POST that reports a feed under the feed's path with a reports suffix,
 * binding ReportFeedPostRequest and ReportFeedPostResponse.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class ReportFeedPostBusinessEntity extends BusinessEntity {
    public ReportFeedPostBusinessEntity(ReportFeedPostRequest requestBean) {
        this.url_subfix = "/v2/feeds/{$feed_id}/reports";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_POST;
        this.clzResponse = ReportFeedPostResponse.class;
        this.needAuth = true;
        this.isNeedRegulaReplace = true;
    }

    public Class getResponseClass(){
        return this.clzResponse;
    }

    public ReportFeedPostRequest getRequestBean(){
        // The same type check as in the other entities, so a bean of another type yields null.
        return mRequestBean != null && mRequestBean instanceof ReportFeedPostRequest ? (ReportFeedPostRequest)mRequestBean : null;
    }
}
