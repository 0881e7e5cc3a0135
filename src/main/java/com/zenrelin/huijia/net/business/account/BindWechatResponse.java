/*
 * Reply to the WeChat bind call, with the resulting user in a UserDataModel. Its clone also copies
 * that model through data.clone().
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.UserDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 绑定微信
 */
public class BindWechatResponse extends ResponseBusinessBean {
    public UserDataModel data;

    @Override
    public BindWechatResponse clone() {
        BindWechatResponse cloneBean = null;
        try {
            cloneBean = (BindWechatResponse) super.clone();
            // Copies data only when it exists, so a null data stays null in the copy.
            if (cloneBean!=null && data!=null){
                cloneBean.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
