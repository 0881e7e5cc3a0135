/*
 * POSTs an ActiveInviteNeighborRequest to the activity's invite path, expecting only a plain
 * ResponseBusinessBean with no typed payload.
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class ActiveInviteNeighborBusinessEntity extends BusinessEntity {
    public ActiveInviteNeighborBusinessEntity(ActiveInviteNeighborRequest requestBean) {
        super("/v2/activities/{$activity_id}/invite", requestBean, ResponseBusinessBean.class, HTTPType.HTTP_POST);
        // The request's activity_id goes into regula for the {$activity_id} placeholder.
        isNeedRegulaReplace = true;
        regula = requestBean.activity_id;
    }
}
