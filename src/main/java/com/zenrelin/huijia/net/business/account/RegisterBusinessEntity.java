/*
 * Describes account registration, a POST to /v2/accounts/reg that sends a RegisterRequest and
 * parses a RegisterResponse.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 注册
 */
public class RegisterBusinessEntity extends BusinessEntity {

    public RegisterBusinessEntity(RegisterRequest requestBean) {
        super("/v2/accounts/reg", requestBean, RegisterResponse.class, HTTPType.HTTP_POST);
    }

}
