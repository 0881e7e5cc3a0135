/*
 * Describes a password reset, a POST to /v2/accounts/reset that sends a ResetPasswordRequest and
 * parses a ResetPasswordResponse.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 重设密码
 */
public class ResetPasswordBusinessEntity extends BusinessEntity {

    public ResetPasswordBusinessEntity(ResetPasswordRequest requestBean) {
        super("/v2/accounts/reset", requestBean, ResetPasswordResponse.class, HTTPType.HTTP_POST);
    }

}
