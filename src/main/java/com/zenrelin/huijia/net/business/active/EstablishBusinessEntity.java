/*
 * POSTs an EstablishRequest to the publish_applies path and expects a plain ResponseBusinessBean;
 * the path has no placeholder, so no regula is set.
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class EstablishBusinessEntity extends BusinessEntity {
    public EstablishBusinessEntity(EstablishRequest requestBean) {
        super("/v2/activities/publish_applies", requestBean, ResponseBusinessBean.class, HTTPType.HTTP_POST);

    }
}
