/*
 * Maps an UpdateUserInfoRequest to a PUT on the users update path, expecting an
 * UpdateUserInfoResponse back.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class UpdateUserInfoBusinessEntity extends BusinessEntity {

    public UpdateUserInfoBusinessEntity(UpdateUserInfoRequest request) {
        super("/v2/users/update", request, UpdateUserInfoResponse.class, HTTPType.HTTP_PUT);
    }
}
