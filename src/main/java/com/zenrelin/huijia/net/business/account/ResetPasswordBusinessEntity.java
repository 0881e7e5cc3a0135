package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;

/**
 * 重设密码
 */
public class ResetPasswordBusinessEntity extends BusinessEntity {

    /**
     * Password reset; the reply carries the user model.
     */
    public ResetPasswordBusinessEntity(ResetPasswordRequest requestBean) {
        super("/v2/accounts/reset", requestBean, ResetPasswordResponse.class, Integer.valueOf(153));
    }

}
