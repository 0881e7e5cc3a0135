/*
 * Describes an authenticated POST to the fixed suffix /v2/users/join_community. It pairs a
 * UsersJoinCommunityPostRequest with UsersJoinCommunityPostResponse.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * @des 加入邻里圈发布请求实体
 */
public class UsersJoinCommunityPostBusinessEntity extends BusinessEntity {

    public UsersJoinCommunityPostBusinessEntity(UsersJoinCommunityPostRequest requestBean){
        super();
        this.url_subfix = "/v2/users/join_community";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_POST;
        this.clzResponse = UsersJoinCommunityPostResponse.class;
        this.needAuth = true;
        // No placeholder sits in this suffix, so the flag is false.
        isNeedRegulaReplace = false;
    }

    public Class getResponseClass() {
        return clzResponse;
    }

    public UsersJoinCommunityPostRequest getRequestBean(){
        // Null when the stored request is missing or is not a UsersJoinCommunityPostRequest.
        return mRequestBean != null && mRequestBean instanceof UsersJoinCommunityPostRequest ? (UsersJoinCommunityPostRequest)mRequestBean : null;
    }
}
