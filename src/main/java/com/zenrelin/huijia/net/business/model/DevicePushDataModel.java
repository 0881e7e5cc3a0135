/*
 * Holds pushstatus, a single string result. clone returns null after logging if super.clone
 * throws.
 */
package com.zenrelin.huijia.net.business.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class DevicePushDataModel extends BusinessBean {

    public String pushstatus;  //替换push与unpush请求的返回结果

    @Override
    public DevicePushDataModel clone() {
        DevicePushDataModel cloneObject = null;
        try {
            cloneObject = (DevicePushDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
