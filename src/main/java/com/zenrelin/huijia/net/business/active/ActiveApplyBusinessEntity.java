/*
 * Sends an ActiveApplyRequest as a POST to one activity's applies path and expects an
 * ActiveApplyResponse back.
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class ActiveApplyBusinessEntity extends BusinessEntity {
    public ActiveApplyBusinessEntity(ActiveApplyRequest requestBean) {
        super("/v2/activities/{$activity_id}/applies", requestBean, ActiveApplyResponse.class, HTTPType.HTTP_POST);
        // The {$activity_id} placeholder in the path is paired with isNeedRegulaReplace and
        // regula, taken from the request's activity_id.
        isNeedRegulaReplace = true;
        regula = requestBean.activity_id;
    }
}
