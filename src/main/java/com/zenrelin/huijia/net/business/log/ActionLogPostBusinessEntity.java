/*
 * Describes the log upload call: a POST to /v2/logs, sent with needAuth false, that carries an
 * ActionLogPostRequest and reads the reply into ActionLogPostResponse.
 */
package com.zenrelin.huijia.net.business.log;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 日志上报业务实体类
 */

public class ActionLogPostBusinessEntity extends BusinessEntity {
    public ActionLogPostBusinessEntity(ActionLogPostRequest requestBean) {
        super();
        this.url_subfix = "/v2/logs";
        this.mRequestBean = requestBean;
        this.http_type = HTTPType.HTTP_POST;
        clzResponse = ActionLogPostResponse.class;
        this.needAuth = false;
        this.isNeedRegulaReplace = false;
    }

    public Class getResponseClass() {
        return clzResponse;
    }

    public ActionLogPostRequest getRequestBean() {
        // Yields null when no bean is set or when it is not an ActionLogPostRequest.
        return mRequestBean != null && mRequestBean instanceof ActionLogPostRequest ? (ActionLogPostRequest) mRequestBean : null;
    }

}
