/*
 * Posts a VerificationAddressRequest to the users verify_apply path and declares
 * VerificationAddressResponse as the type of the reply.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class VerificationAddressBusinessEntity extends BusinessEntity {

    public VerificationAddressBusinessEntity(VerificationAddressRequest request) {
        super("/v2/users/verify_apply", request, VerificationAddressResponse.class, HTTPType.HTTP_POST);
    }
}
