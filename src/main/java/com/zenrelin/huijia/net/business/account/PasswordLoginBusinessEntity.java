/*
 * Describes password login, a POST to /v2/accounts/passwd_login that sends a PasswordLoginRequest
 * and parses a PasswordLoginResponse.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 密码登录
 */
public class PasswordLoginBusinessEntity extends BusinessEntity {

    public PasswordLoginBusinessEntity(PasswordLoginRequest requestBean) {
        super("/v2/accounts/passwd_login", requestBean, PasswordLoginResponse.class, HTTPType.HTTP_POST);
    }

}
