/*
 * Describes submitting an invite code, a POST to /v2/users/join_community that sends an
 * InviteCodeRequest and parses an InviteCodeResponse.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 邀请码提交
 */
public class InviteCodeBusinessEntity extends BusinessEntity {

    public InviteCodeBusinessEntity(InviteCodeRequest requestBean) {
        super("/v2/users/join_community", requestBean, InviteCodeResponse.class, HTTPType.HTTP_POST);
    }

}
