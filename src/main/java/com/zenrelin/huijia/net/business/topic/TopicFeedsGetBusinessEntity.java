/*
 * Sets up an unauthenticated GET of a topic's feed list, pairing TopicFeedsGetRequest with
 * TopicFeedsGetResponse. The two getters hand back the response class and the request bean.
 */
package com.zenrelin.huijia.net.business.topic;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class TopicFeedsGetBusinessEntity extends BusinessEntity {

    public TopicFeedsGetBusinessEntity(TopicFeedsGetRequest requestBean) {
        super();
        url_subfix = "/v2/topics/{$topic_id}/feeds";
        mRequestBean = requestBean;
        http_type = HTTPType.HTTP_GET;
        clzResponse = TopicFeedsGetResponse.class;
        needAuth = false;
        isNeedRegulaReplace = true;
    }

    public Class getResponseClass() {
        return clzResponse;
    }

    /**
     * Returns null when mRequestBean is null or holds another bean type, so callers must check the
     * result.
     */
    public TopicFeedsGetRequest getRequestBean() {
        return mRequestBean != null && mRequestBean instanceof TopicFeedsGetRequest ? (TopicFeedsGetRequest) mRequestBean : null;
    }
}
