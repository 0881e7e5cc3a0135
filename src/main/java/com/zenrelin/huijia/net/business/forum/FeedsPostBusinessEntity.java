/*
 * Sets up an authenticated POST that creates a feed from a FeedsPostRequest, at the same path the
 * list GET uses; the reply is read as FeedsPostResponse.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class FeedsPostBusinessEntity extends BusinessEntity {
    public FeedsPostBusinessEntity(FeedsPostRequest requestBean) {
        this.url_subfix = "/v2/feeds";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_POST;
        this.clzResponse = FeedsPostResponse.class;
        this.needAuth = true;
        // False because the path holds no token.
        this.isNeedRegulaReplace = false;
    }

    public Class getResponseClass(){
        return this.clzResponse;
    }

    public FeedsPostRequest getRequestBean(){
        return mRequestBean != null && mRequestBean instanceof FeedsPostRequest ? (FeedsPostRequest)mRequestBean : null;
    }
}
