/*
 * Describes an authenticated GET to the fixed suffix /v2/users/detail. It pairs a
 * UsersDetailGetRequest with UsersDetailGetRespones as the response type.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * @des 报名核实用户信息请求
 */
public class UsersDetailGetBusinessEntity extends BusinessEntity {

    public UsersDetailGetBusinessEntity(UsersDetailGetRequest requestBean){
        super();
        this.url_subfix = "/v2/users/detail";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_GET;
        this.clzResponse = UsersDetailGetRespones.class;
        this.needAuth = true;
        // False because this suffix has no {$...} placeholder, unlike the {$user_id} and
        // {$community_id} paths.
        isNeedRegulaReplace = false;
    }

    public Class getResponseClass() {
        return clzResponse;
    }

    public UsersDetailGetRequest getRequestBean(){
        return mRequestBean != null && mRequestBean instanceof UsersDetailGetRequest ? (UsersDetailGetRequest)mRequestBean : null;
    }
}
