/*
 * Sets up an authenticated GET on a feed's thumbups path that returns a list of ThumbUserItemModel
 * entries, paged by ThumbUserListGetRequest and parsed into ThumbUserListGetResponse.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class ThumbUserListGetBusinessEntity extends BusinessEntity {
    public ThumbUserListGetBusinessEntity(ThumbUserListGetRequest requestBean) {
        this.url_subfix = "/v2/feeds/{$feed_id}/thumbups";
        this.mRequestBean = requestBean;
        // Shares its path with the thumbups POST and DELETE entities, so only the HTTP method
        // tells the three apart.
        this.http_type = HTTPType.HTTP_GET;
        this.clzResponse = ThumbUserListGetResponse.class;
        this.needAuth = true;
        this.isNeedRegulaReplace = true;
    }

    public Class getResponseClass(){
        return this.clzResponse;
    }

    public ThumbUserListGetRequest getRequestBean(){
        return mRequestBean != null && mRequestBean instanceof ThumbUserListGetRequest ? (ThumbUserListGetRequest)mRequestBean : null;
    }
}
