/*
 * Describes the call that fetches app update information: a GET to /v2/public/app_version with no
 * auth, which sends an AppVersionRequest and expects an AppVersionResponse.
 */
package com.zenrelin.huijia.net.business.common;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 获取App更新信息
 */
public class AppVersionBusinessEntity  extends BusinessEntity {
    /**
     * Fills the inherited fields one by one after the implicit no-argument super constructor and
     * stores the request bean as given, even if it is null.
     */
    public AppVersionBusinessEntity(AppVersionRequest requestBean) {
        url_subfix = "/v2/public/app_version";
        mRequestBean = requestBean;
        http_type = HTTPType.HTTP_GET;
        clzResponse = AppVersionResponse.class;
        needAuth = false;
        isNeedRegulaReplace = false;
    }

    public Class getResponseClass() {
        return clzResponse;
    }

    /**
     * Returns the stored bean cast to AppVersionRequest, or null when it is null or of another
     * type.
     */
    public AppVersionRequest getRequestBean() {
        if (null != mRequestBean) {
            if (mRequestBean instanceof AppVersionRequest) {
                return (AppVersionRequest) mRequestBean;
            }
            return null;
        } else {
            return null;
        }
    }
}
