/*
 * Reply to the device update call, with the same DevicePushDataModel payload as registration. Its
 * clone also copies data through data.clone().
 */
package com.zenrelin.huijia.net.business;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.model.DevicePushDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class UpdateDeviceResponse extends ResponseBusinessBean {

    public DevicePushDataModel data;

    @Override
    public UpdateDeviceResponse clone() {
        UpdateDeviceResponse cloneBean = null;
        try {
            cloneBean = (UpdateDeviceResponse) super.clone();
            // Skips the copy of data when data is null, so the copy keeps the null.
            if (cloneBean!=null && data!=null){
                cloneBean.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
