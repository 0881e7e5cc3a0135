package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.BusinessEntity;

public class ActiveInviteNeighborBusinessEntity extends BusinessEntity {
    public ActiveInviteNeighborBusinessEntity(ActiveInviteNeighborRequest requestBean) {
        super("/v2/activities/{$activity_id}/invite", requestBean, ResponseBusinessBean.class, Integer.valueOf(153));
        // The activity id fills the path placeholder; the response is parsed only as the base
        // bean.
        isNeedRegulaReplace = true;
        regula = requestBean.activity_id;
    }
}
