/*
 * Describes binding a WeChat account, a POST to a per-user path. Its {$user_id} placeholder is
 * flagged for replacement with the request's user_id, so the request bean must not be null.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 绑定微信
 */
public class BindWechatBusinessEntity extends BusinessEntity {

    public BindWechatBusinessEntity(BindWechatRequest requestBean) {
        super("/v2/users/{$user_id}/weixin", requestBean, BindWechatResponse.class, HTTPType.HTTP_POST);
        isNeedRegulaReplace = true;
        regula = requestBean.user_id;
    }

}
