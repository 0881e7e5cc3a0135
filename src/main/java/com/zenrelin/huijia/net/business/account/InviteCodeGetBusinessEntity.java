/*
 * Describes fetching the user's own invite code, a GET on /v2/users/{$user_id}/invites. The
 * constructor assigns the base fields itself, including needAuth and the placeholder-replacement
 * flag, and exposes typed accessors for the response class and request.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 我的邀请码
 */
public class InviteCodeGetBusinessEntity extends BusinessEntity {

    public InviteCodeGetBusinessEntity(InviteCodeGetRequest requestBean) {
        url_subfix = "/v2/users/{$user_id}/invites";
        mRequestBean = requestBean;
        http_type = HTTPType.HTTP_GET;
        clzResponse = InviteCodeGetResponse.class;
        needAuth = true;
        isNeedRegulaReplace = true;
    }

    public Class getResponseClass(){
        return clzResponse;
    }

    /**
     * Returns null if the stored bean is null or of another type.
     */
    public InviteCodeGetRequest getRequestBean(){
        return mRequestBean!=null&&mRequestBean instanceof InviteCodeGetRequest?(InviteCodeGetRequest)mRequestBean:null;
    }

}
