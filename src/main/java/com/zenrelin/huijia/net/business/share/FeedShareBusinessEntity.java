/*
 * Builds a POST to a feed's shares path, using the feed id from the request and a plain response
 * bean.
 */
package com.zenrelin.huijia.net.business.share;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class FeedShareBusinessEntity extends BusinessEntity {

    public FeedShareBusinessEntity(FeedShareRequest request) {
        super("/v2/feeds/{$feed_id}/shares", request, ResponseBusinessBean.class, HTTPType.HTTP_POST);
        isNeedRegulaReplace = true;
        // This dereferences request after the super call, so a null request throws
        // NullPointerException here.
        regula = request.feedId;
    }
}
