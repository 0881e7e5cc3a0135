/*
 * Describes the device registration call, which POSTs a RegisterDeviceRequest to
 * /v2/accounts/devices and parses the reply as a RegisterDeviceResponse.
 */
package com.zenrelin.huijia.net.business;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class RegisterDeviceBusinessEntity extends BusinessEntity {

    public RegisterDeviceBusinessEntity(RegisterDeviceRequest requestBean) {
        super("/v2/accounts/devices", requestBean, RegisterDeviceResponse.class, HTTPType.HTTP_POST);
    }

}
