/*
 * POSTs to one activity's reminds path with no request bean, expecting a plain
 * ResponseBusinessBean.
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class ActiveRemindBusinessEntity extends BusinessEntity {
    /**
     * The argument is the activity id itself, stored in regula because no request bean carries it.
     */
    public ActiveRemindBusinessEntity(String regula) {
        super("/v2/activities/{$activity_id}/reminds", null, ResponseBusinessBean.class, HTTPType.HTTP_POST);
        isNeedRegulaReplace = true;
        this.regula = regula;
    }
}
