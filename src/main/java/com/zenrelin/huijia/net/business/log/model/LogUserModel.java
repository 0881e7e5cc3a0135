/*
 * Describes the user and device behind logged events: client and user IDs, OS, device ID, app
 * version, app channel, login status, and latitude and longitude kept as strings. The constructor
 * sets each String to an empty string and user_status to 0, the not-logged-in value.
 */
package com.zenrelin.huijia.net.business.log.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

public class LogUserModel extends BusinessBean implements Serializable {

    public String vid;          // 客户端ID
    public String uid;          // 用户ID
    public String dev_os;       // 操作系统类型
    public String dev_id;       // 设备ID
    public String app_version;  // APP版本号
    public String app_channel;  // APP市场
    public int user_status;     // 用户状态，0未登录，1登录
    public String lat;          // 纬度
    public String lng;          // 经度

    public LogUserModel() {
        vid = "";
        uid = "";
        dev_os = "";
        dev_id = "";
        app_version = "";
        app_channel = "";
        user_status = 0;
        lat =  "";
        lng =  "";
    }

    @Override
    public LogUserModel clone() {
        // If super.clone throws CloneNotSupportedException, the error is logged and null is
        // returned instead of a copy.
        LogUserModel cloneObject = null;
        try {
            cloneObject = (LogUserModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
