/*
 * Token exchange reply, holding a WechatToken in data plus top-level access_token and openid
 * strings. The strings start empty rather than null.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.component.entity.WechatToken;
import com.zenrelin.huijia.util.LogUtil;

public class GetWechatTokenResponse extends ResponseBusinessBean{

    /** data : WechatToken */
    public WechatToken data;
    public String access_token = "";
    public String openid = "";

    /**
     * Creates data up front, so it stays non-null unless reassigned later.
     */
    public GetWechatTokenResponse(){
        data = new WechatToken();
    }

    @Override
    public GetWechatTokenResponse clone() {
        GetWechatTokenResponse cloneBean = null;
        try {
            cloneBean = (GetWechatTokenResponse)super.clone();
            // Replaces the copied data reference with data.clone() whenever data is present.
            if (data!=null){
                cloneBean.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
