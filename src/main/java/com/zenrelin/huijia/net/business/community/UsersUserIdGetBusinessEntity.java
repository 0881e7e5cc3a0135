/*
 * Describes an authenticated GET whose URL suffix contains a {$user_id} placeholder. It pairs a
 * UsersUserIdGetRequest with UsersUserIdGetResponse.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * @des 查看业主信息请求
 */
public class UsersUserIdGetBusinessEntity extends BusinessEntity {

    public UsersUserIdGetBusinessEntity(UsersUserIdGetRequest requestBean){
        super();
        this.url_subfix = "/v2/users/{$user_id}";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_GET;
        this.clzResponse = UsersUserIdGetResponse.class;
        this.needAuth = true;
        // Set to true because the suffix holds the {$user_id} placeholder.
        isNeedRegulaReplace = true;
    }

    public Class getResponseClass() {
        return clzResponse;
    }

    public UsersUserIdGetRequest getRequestBean(){
        // Returns null for a null or differently typed request bean.
        return mRequestBean != null && mRequestBean instanceof UsersUserIdGetRequest ? (UsersUserIdGetRequest)mRequestBean : null;
    }
}
