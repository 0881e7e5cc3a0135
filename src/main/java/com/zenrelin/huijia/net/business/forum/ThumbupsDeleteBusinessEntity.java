/*
 * Sets up an authenticated DELETE on a feed's thumbups path, using request and response beans that
 * have no fields; it shares its path with the thumbups GET and POST.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class ThumbupsDeleteBusinessEntity extends BusinessEntity {
    public ThumbupsDeleteBusinessEntity(ThumbupsDeleteRequest requestBean) {
        this.url_subfix = "/v2/feeds/{$feed_id}/thumbups";
        this.mRequestBean = requestBean;
        // DELETE is what sets this apart from ThumbupsPostBusinessEntity, whose path and flags
        // match.
        this.http_type = HTTPType.HTTP_DELETE;
        this.clzResponse = ThumbupsDeleteResponse.class;
        this.needAuth = true;
        this.isNeedRegulaReplace = true;
    }

    public Class getResponseClass(){
        return this.clzResponse;
    }

    public ThumbupsDeleteRequest getRequestBean(){
        return mRequestBean != null && mRequestBean instanceof ThumbupsDeleteRequest ? (ThumbupsDeleteRequest)mRequestBean : null;
    }
}
