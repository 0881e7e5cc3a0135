/*
 * Request bean carrying one invite_code string, which defaults to empty. It copies itself through
 * the parent clone.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * @des 加入邻里圈发布请求实体
 */
public class UsersJoinCommunityPostRequest extends BusinessBean {
    /**
     * 邀请码
     */
    public String invite_code = "";

    @Override
    public UsersJoinCommunityPostRequest clone() {
        // A CloneNotSupportedException is logged and turns into a null result.
        UsersJoinCommunityPostRequest cloneObject = null;
        try {
            cloneObject = ((UsersJoinCommunityPostRequest) super.clone());
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
