package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;

/**
 * 注册
 */
public class RegisterBusinessEntity extends BusinessEntity {

    /**
     * Registration call; the reply carries the new user.
     */
    public RegisterBusinessEntity(RegisterRequest requestBean) {
        super("/v2/accounts/reg", requestBean, RegisterResponse.class, Integer.valueOf(153));
    }

}
