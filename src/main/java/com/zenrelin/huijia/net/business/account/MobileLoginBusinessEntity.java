package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;

/**
 * 手机端授权
 */
public class MobileLoginBusinessEntity extends BusinessEntity {

    /**
     * Mobile authorisation; the response carries the user model.
     */
    public MobileLoginBusinessEntity(MobileLoginRequest requestBean) {
        super("/v2/accounts/auth", requestBean, MobileLoginResponse.class, Integer.valueOf(153));
    }

}
