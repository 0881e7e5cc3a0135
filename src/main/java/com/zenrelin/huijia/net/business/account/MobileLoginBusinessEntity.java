/*
 * Describes mobile authorization, a POST to /v2/accounts/auth that sends a MobileLoginRequest and
 * parses a MobileLoginResponse.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 手机端授权
 */
public class MobileLoginBusinessEntity extends BusinessEntity {

    public MobileLoginBusinessEntity(MobileLoginRequest requestBean) {
        super("/v2/accounts/auth", requestBean, MobileLoginResponse.class, HTTPType.HTTP_POST);
    }

}
