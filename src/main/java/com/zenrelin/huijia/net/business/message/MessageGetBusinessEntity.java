/*
 * Describes the authenticated GET to /v2/messages, with the reply parsed as MessageGetResponse.
 * isNeedRegulaReplace is set false, and unlike the order entities this path carries no {$...}
 * placeholder.
 */
package com.zenrelin.huijia.net.business.message;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class MessageGetBusinessEntity extends BusinessEntity{

    public MessageGetBusinessEntity(MessageGetRequest requestBean){
        url_subfix = "/v2/messages";
        mRequestBean = requestBean;
        http_type = HTTPType.HTTP_GET;
        clzResponse = MessageGetResponse.class;
        needAuth = true;
        isNeedRegulaReplace = false;
    }

    public Class getResponseClass() {
        return clzResponse;
    }

    /**
     * Null unless the stored bean is a MessageGetRequest.
     */
    public MessageGetRequest getRequestBean() {
        return mRequestBean != null && mRequestBean instanceof MessageGetRequest ? (MessageGetRequest) mRequestBean : null;
    }
}
