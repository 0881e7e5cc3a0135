/*
 * Reply to a log upload, whose payload is a DevicePushDataModel in data; data has no default and
 * stays null unless it is set. clone replaces data in the copy with data.clone() only when both
 * the copy and data are non-null.
 */
package com.zenrelin.huijia.net.business.log;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.model.DevicePushDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 日志上报返回列表实体类
 */

public class ActionLogPostResponse extends ResponseBusinessBean {

    /*
     * 服务器返回承载数据
     */
    public DevicePushDataModel data;

    @Override
    public ActionLogPostResponse clone() {
        ActionLogPostResponse cloneObject = null;
        try {
            cloneObject = (ActionLogPostResponse) super.clone();
            if (cloneObject != null && data != null) {
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            // A CloneNotSupportedException is logged and the method returns null.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
