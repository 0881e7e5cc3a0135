/*
 * Describes the call that fetches one user's feeds: an authenticated GET to /v2/feeds/list_by_user
 * that carries a UserFeedsGetRequest and reads the reply into UserFeedsGetResponse.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 获取用户动态列表业务实体类
 */

public class UserFeedsGetBusinessEntity extends BusinessEntity {

    public UserFeedsGetBusinessEntity(UserFeedsGetRequest requestBean) {
        super();
        this.url_subfix = "/v2/feeds/list_by_user";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_GET;
        clzResponse = UserFeedsGetResponse.class;
        this.needAuth = true;
        this.isNeedRegulaReplace = false;
    }

    public Class getResponseClass() {
        return clzResponse;
    }

    public UserFeedsGetRequest getRequestBean() {
        // Yields null instead of throwing when no bean is set or the stored bean is of another
        // type.
        return mRequestBean != null && mRequestBean instanceof UserFeedsGetRequest ? (UserFeedsGetRequest) mRequestBean : null;
    }

}
