/*
 * Describes fetching the opened cities, a GET to /v2/public/city/list that sends no request bean.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class SelectCityBusinessEntity extends BusinessEntity {

    public SelectCityBusinessEntity() {
        super("/v2/public/city/list", null, SelectCityResponse.class, HTTPType.HTTP_GET);
    }

}
