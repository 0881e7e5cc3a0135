/*
 * Describes the public data call: a GET to /v2/public/data with no auth, which sends a
 * PublicDataGetRequest and parses a PublicDataGetResponsne.
 */
package com.zenrelin.huijia.net.business.common;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 公共数据获取接口
 */
public class PublicDataGetBusinessEntity  extends BusinessEntity {
    /**
     * Fills the inherited fields one by one and stores the request bean as given, even if it is
     * null.
     */
    public PublicDataGetBusinessEntity(PublicDataGetRequest requestBean) {
        url_subfix = "/v2/public/data";
        mRequestBean = requestBean;
        http_type = HTTPType.HTTP_GET;
        clzResponse = PublicDataGetResponsne.class;
        needAuth = false;
        isNeedRegulaReplace = false;
    }

    public Class getResponseClass() {
        return clzResponse;
    }

    /**
     * Returns the bean cast to PublicDataGetRequest, or null if it is null or of another type.
     */
    public PublicDataGetRequest getRequestBean() {
        if (null != mRequestBean) {
            if (mRequestBean instanceof PublicDataGetRequest) {
                return (PublicDataGetRequest) mRequestBean;
            }
            return null;
        } else {
            return null;
        }
    }
}
