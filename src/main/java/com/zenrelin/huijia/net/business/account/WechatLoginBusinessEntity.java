/*
 * Posts a WechatLoginRequest to the accounts weixin_login path, with WechatLoginResponse as the
 * expected reply type.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class WechatLoginBusinessEntity extends BusinessEntity {

    public WechatLoginBusinessEntity(WechatLoginRequest request) {
        super("/v2/accounts/weixin_login", request, WechatLoginResponse.class, HTTPType.HTTP_POST);
    }
}
