/*
 * Describes the device update call, a PUT to the same /v2/accounts/devices path used for
 * registration, sending an UpdateDeviceRequest and parsing an UpdateDeviceResponse.
 */
package com.zenrelin.huijia.net.business;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class UpdateDeviceBusinessEntity extends BusinessEntity {

    public UpdateDeviceBusinessEntity(UpdateDeviceRequest requestBean) {
        super("/v2/accounts/devices", requestBean, UpdateDeviceResponse.class, HTTPType.HTTP_PUT);
    }

}
