/*
 * Binds a SetPasswordRequest to a PUT on the users reset path, with SetPasswordResponse as the
 * expected reply type.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class SetPasswordBusinessEntity extends BusinessEntity {

    public SetPasswordBusinessEntity(SetPasswordRequest request) {
        super("/v2/users/reset", request, SetPasswordResponse.class, HTTPType.HTTP_PUT);
    }
}
