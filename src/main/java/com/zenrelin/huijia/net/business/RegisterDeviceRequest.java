/*
 * Request body for registering a device, holding device, system and app identifiers as public
 * strings, plus a clone that copies them.
 */
package com.zenrelin.huijia.net.business;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class RegisterDeviceRequest extends BusinessBean {

    public String imei;

    /** ID */
    public String deviceid;

    /** app版本号 */
    public String version;

    /** device : 设备类型 */
    public String device;

    /** os : 操作系统 */
    public String os;

    /** apptype : 应用类型 */
    public String apptype;

    /**
     * Makes a shallow copy via super.clone(), and the fields declared here are all Strings. If
     * cloning is refused, the error is logged and null is returned, so callers must check the
     * result.
     */
    @Override
    public RegisterDeviceRequest clone() {
        RegisterDeviceRequest cloneBean = null;
        try {
            cloneBean = (RegisterDeviceRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
