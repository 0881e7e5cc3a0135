/*
 * Builds a POST to an activity's shares path, using the activity id from the request and a plain
 * response bean.
 */
package com.zenrelin.huijia.net.business.share;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class ActiveShareBusinessEntity extends BusinessEntity {

    public ActiveShareBusinessEntity(ActiveShareRequest request) {
        super("/v2/activities/{$activity_id}/shares", request, ResponseBusinessBean.class, HTTPType.HTTP_POST);
        isNeedRegulaReplace = true;
        // This dereferences request after the super call, so a null request throws
        // NullPointerException here.
        regula = request.activeId;
    }
}
