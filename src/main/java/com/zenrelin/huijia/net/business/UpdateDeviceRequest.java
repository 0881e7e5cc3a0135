/*
 * Request body for the device update call, which carries only the push status string.
 */
package com.zenrelin.huijia.net.business;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class UpdateDeviceRequest extends BusinessBean {

    public String pushstatus;

    /**
     * Makes a shallow copy, and logs and returns null if cloning is refused.
     */
    @Override
    public UpdateDeviceRequest clone() {
        UpdateDeviceRequest cloneBean = null;
        try {
            cloneBean = (UpdateDeviceRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
