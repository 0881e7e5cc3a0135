/*
 * Sends an UpdateMobileRequest as a PUT to the accounts mobile path and names UpdateMobileResponse
 * as the reply type.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class UpdateMobileBusinessEntity extends BusinessEntity {

    public UpdateMobileBusinessEntity(UpdateMobileRequest request) {
        super("/v2/accounts/mobile", request, UpdateMobileResponse.class, HTTPType.HTTP_PUT);
    }
}
