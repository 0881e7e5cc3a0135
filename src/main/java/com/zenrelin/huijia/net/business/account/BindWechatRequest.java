/*
 * Request for binding WeChat, carrying the WeChat access token and open_id. Its user_id is also
 * read by BindWechatBusinessEntity to fill the URL placeholder.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class BindWechatRequest extends BusinessBean {
    /**
     * access_token : 微信登录授权access_token
     */
    public String access_token;
    /**
     * open_id : 微信open_id
     */
    public String open_id;
    /**
     * user_id : 用户id
     */
    public String user_id;

    /**
     * Makes a shallow copy of the string fields, and logs and returns null if cloning is refused.
     */
    @Override
    public BindWechatRequest clone() {
        BindWechatRequest cloneBean = null;
        try {
            cloneBean = (BindWechatRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
