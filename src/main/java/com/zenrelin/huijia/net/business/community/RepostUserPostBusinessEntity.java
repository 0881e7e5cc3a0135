/*
 * Describes an authenticated POST whose URL suffix contains a {$user_id} placeholder. It pairs a
 * RepostUserPostRequest with RepostUserPostResponse.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * @des 举报用户请求实体
 */
public class RepostUserPostBusinessEntity extends BusinessEntity {

    public RepostUserPostBusinessEntity(RepostUserPostRequest requestBean){
        super();
        this.url_subfix = "/v2/users/{$user_id}/reports";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_POST;
        this.clzResponse = RepostUserPostResponse.class;
        this.needAuth = true;
        // True here because the suffix carries the {$user_id} placeholder.
        isNeedRegulaReplace = true;
    }

    public Class getResponseClass() {
        return clzResponse;
    }

    public RepostUserPostRequest getRequestBean(){
        // Yields null unless mRequestBean is a RepostUserPostRequest, including when it is null.
        return mRequestBean != null && mRequestBean instanceof RepostUserPostRequest ? (RepostUserPostRequest)mRequestBean : null;
    }
}
