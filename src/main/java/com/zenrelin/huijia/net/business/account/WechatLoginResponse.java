/*
 * Reply to the WeChat login call, wrapping a UserDataModel; clone copies the wrapper and swaps in
 * a clone of the payload when one exists.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.UserDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class WechatLoginResponse extends ResponseBusinessBean {

    public UserDataModel data;

    @Override
    public WechatLoginResponse clone() {
        WechatLoginResponse cloneObject = null;
        try {
            cloneObject = (WechatLoginResponse) super.clone();
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            // A failed clone is logged and null is returned.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
