/*
 * Sets up an authenticated GET of the feed list at a fixed path. It binds a FeedsGetRequest, which
 * carries cursor and limit, and parses the reply as FeedsGetResponse.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class FeedsGetBusinessEntity extends BusinessEntity {
    public FeedsGetBusinessEntity(FeedsGetRequest requestBean) {
        this.url_subfix = "/v2/feeds";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_GET;
        this.clzResponse = FeedsGetResponse.class;
        this.needAuth = true;
        // False because the path has no {$...} token.
        this.isNeedRegulaReplace = false;
    }

    public Class getResponseClass(){
        return this.clzResponse;
    }

    public FeedsGetRequest getRequestBean(){
        return mRequestBean != null && mRequestBean instanceof FeedsGetRequest ? (FeedsGetRequest)mRequestBean : null;
    }
}
