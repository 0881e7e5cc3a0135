/*
 * Sets up an authenticated POST on a feed's thumbups path, using ThumbupsPostRequest and
 * ThumbupsPostResponse beans that have no fields.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class ThumbupsPostBusinessEntity extends BusinessEntity {
    public ThumbupsPostBusinessEntity(ThumbupsPostRequest requestBean) {
        this.url_subfix = "/v2/feeds/{$feed_id}/thumbups";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_POST;
        this.clzResponse = ThumbupsPostResponse.class;
        this.needAuth = true;
        this.isNeedRegulaReplace = true;
    }

    public Class getResponseClass(){
        return this.clzResponse;
    }

    public ThumbupsPostRequest getRequestBean(){
        // Null when the stored bean is absent or not a ThumbupsPostRequest, so callers must check
        // before reading it.
        return mRequestBean != null && mRequestBean instanceof ThumbupsPostRequest ? (ThumbupsPostRequest)mRequestBean : null;
    }
}
