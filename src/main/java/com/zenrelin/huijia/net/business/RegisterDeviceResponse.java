/*
 * Reply to device registration, with a DevicePushDataModel in data. Its clone also replaces the
 * copied data reference with data.clone().
 */
package com.zenrelin.huijia.net.business;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.model.DevicePushDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class RegisterDeviceResponse extends ResponseBusinessBean {

    public DevicePushDataModel data;

    @Override
    public RegisterDeviceResponse clone() {
        RegisterDeviceResponse cloneBean = null;
        try {
            cloneBean = (RegisterDeviceResponse) super.clone();
            // The copy of data is only made when data exists, so a null data stays null in the
            // copy.
            if (cloneBean!=null && data!=null){
                cloneBean.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
