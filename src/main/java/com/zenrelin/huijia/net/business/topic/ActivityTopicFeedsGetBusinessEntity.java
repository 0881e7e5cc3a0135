/*
 * Sets up an unauthenticated GET of an activity's feed list, pairing ActivityTopicFeedsGetRequest
 * with ActivityTopicFeedsGetResponse. The two getters hand back the response class and the request
 * bean.
 */
package com.zenrelin.huijia.net.business.topic;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class ActivityTopicFeedsGetBusinessEntity extends BusinessEntity {

    public ActivityTopicFeedsGetBusinessEntity(ActivityTopicFeedsGetRequest requestBean) {
        super();
        url_subfix = "/v2/activities/{$activity_id}/feeds";
        mRequestBean = requestBean;
        http_type = HTTPType.HTTP_GET;
        clzResponse = ActivityTopicFeedsGetResponse.class;
        needAuth = false;
        isNeedRegulaReplace = true;
    }

    public Class getResponseClass(){
        return clzResponse;
    }

    /**
     * Returns null when mRequestBean is null or holds another bean type, so callers must check the
     * result before reading its fields.
     */
    public ActivityTopicFeedsGetRequest getRequestBean(){
        return mRequestBean != null && mRequestBean instanceof ActivityTopicFeedsGetRequest ? (ActivityTopicFeedsGetRequest) mRequestBean : null;
    }
}
