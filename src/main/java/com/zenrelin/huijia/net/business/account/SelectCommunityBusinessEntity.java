/*
 * Describes the community search, a GET to /v2/communitys that sends a SelectCommunityRequest and
 * parses a SelectCommunityResponse.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class SelectCommunityBusinessEntity extends BusinessEntity {

    public SelectCommunityBusinessEntity(SelectCommunityRequest requestBean) {
        super("/v2/communitys", requestBean, SelectCommunityResponse.class, HTTPType.HTTP_GET);
    }

}
