/*
 * Describes an authenticated GET whose URL suffix contains a {$community_id} placeholder. It pairs
 * a CommunityNeighborsGetRequest with CommunityNeighborsGetResponse as the expected response type.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class CommunityNeighborsGetBusinessEntity extends BusinessEntity {

    public CommunityNeighborsGetBusinessEntity(CommunityNeighborsGetRequest requestBean){
        super();
        this.url_subfix = "/v2/communitys/{$community_id}/neighbors";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_GET;
        this.clzResponse = CommunityNeighborsGetResponse.class;
        this.needAuth = true;
        // Set to true because the suffix has a placeholder. The endpoints in this package with
        // fixed paths set it to false.
        isNeedRegulaReplace = true;
    }

    public Class getResponseClass() {
        return clzResponse;
    }

    /**
     * Returns null when no request bean was given or when it is of another type. For example,
     * constructing with null yields null here.
     */
    public CommunityNeighborsGetRequest getRequestBean(){
        return mRequestBean != null && mRequestBean instanceof CommunityNeighborsGetRequest ? (CommunityNeighborsGetRequest)mRequestBean : null;
    }
}
