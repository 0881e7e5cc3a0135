/*
 * Requests the activity list with GET, sending an ActivitiesRequest and expecting an
 * ActivitiesResponse; getRequestBean hands the request back with its own type.
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class ActivitiesBusinessEntity extends BusinessEntity {
    public ActivitiesBusinessEntity(ActivitiesRequest requestBean) {
        super("/v2/activities", requestBean, ActivitiesResponse.class, HTTPType.HTTP_GET);
    }

    /**
     * Returns null when mRequestBean is unset or holds another type, so callers must check before
     * reading cursor or limit.
     */
    public ActivitiesRequest getRequestBean() {
        return mRequestBean != null && mRequestBean instanceof ActivitiesRequest ? (ActivitiesRequest) mRequestBean : null;
    }
}
