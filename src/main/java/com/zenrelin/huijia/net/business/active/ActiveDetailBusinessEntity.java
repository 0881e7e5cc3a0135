/*
 * Fetches one activity with GET and expects an ActiveDetailResponse back.
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class ActiveDetailBusinessEntity extends BusinessEntity {
    public ActiveDetailBusinessEntity(ActiveDetailRequest requestBean) {
        super("/v2/activities/{$activity_id}", requestBean, ActiveDetailResponse.class, HTTPType.HTTP_GET);
        // The placeholder is named activity_id, but its regula value comes from the request's
        // active_id field.
        isNeedRegulaReplace = true;
        regula = requestBean.active_id;
    }
}
