package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.net.BusinessEntity;

public class ActiveDetailBusinessEntity extends BusinessEntity {
    public ActiveDetailBusinessEntity(ActiveDetailRequest requestBean) {
        super("/v2/activities/{$activity_id}", requestBean, ActiveDetailResponse.class, Integer.valueOf(152));
        // The id comes from active_id, not community_id, and fills the {$activity_id} placeholder.
        isNeedRegulaReplace = true;
        regula = requestBean.active_id;
    }
}
