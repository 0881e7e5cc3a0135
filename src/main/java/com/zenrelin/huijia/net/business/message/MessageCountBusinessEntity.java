/*
 * Describes the authenticated GET call to /v2/messages/count. The constructor fills the inherited
 * request settings, and the reply is parsed as MessageCountResponse.
 */
package com.zenrelin.huijia.net.business.message;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class MessageCountBusinessEntity extends BusinessEntity{

    public MessageCountBusinessEntity(MessageCountRequest requestBean){
        url_subfix = "/v2/messages/count";
        mRequestBean = requestBean;
        http_type = HTTPType.HTTP_GET;
        clzResponse = MessageCountResponse.class;
        needAuth = true;
    }

    public Class getResponseClass() {
        return clzResponse;
    }

    /**
     * Returns the stored bean only when it is a MessageCountRequest; a null bean or a bean of
     * another type yields null.
     */
    public MessageCountRequest getRequestBean() {
        return mRequestBean != null && mRequestBean instanceof MessageCountRequest ? (MessageCountRequest) mRequestBean : null;
    }
}
