/*
 * Describes the WeChat OAuth token exchange. Its constructor fills the base fields directly
 * instead of passing them to a super constructor: an absolute URL with a {$requestcode}
 * placeholder, POST, needAuth and the replacement flag. Two accessors expose the response class
 * and the request bean typed as GetWechatTokenRequest.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 微信access_token
 */
public class GetWechatTokenBusinessEntity extends BusinessEntity {

    public GetWechatTokenBusinessEntity(GetWechatTokenRequest requestBean) {
        url_subfix = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code={$requestcode}&grant_type=authorization_code";
        mRequestBean = requestBean;
        http_type = HTTPType.HTTP_POST;
        clzResponse = GetWechatTokenResponse.class;
        needAuth = true;
        isNeedRegulaReplace = true;
    }

    public Class getResponseClass(){
        return clzResponse;
    }

    /**
     * Returns null when no bean was set or when it is not a GetWechatTokenRequest.
     */
    public GetWechatTokenRequest getRequestBean(){
        return mRequestBean!=null&&mRequestBean instanceof GetWechatTokenRequest?(GetWechatTokenRequest)mRequestBean:null;
    }

}
