package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;

public class UpdateUserInfoBusinessEntity extends BusinessEntity {

    /**
     * Uses the same response class style as other user updates, with code 151.
     */
    public UpdateUserInfoBusinessEntity(UpdateUserInfoRequest request) {
        super("/v2/users/update", request, UpdateUserInfoResponse.class, 151);
    }
}
