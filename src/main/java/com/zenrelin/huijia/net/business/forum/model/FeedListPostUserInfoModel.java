/*
 * Holds a poster's profile as carried in feed data: id, name, avatar link, verification flag and
 * type, community name and id, and hx_user. Every field is a String; community_id defaults to "0"
 * and the others default to empty.
 */
package com.zenrelin.huijia.net.business.forum.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 动态列表发布人返回实体类
 */

public class FeedListPostUserInfoModel extends BusinessBean {

    /*
     * 用户编号
     */
    public String user_id = "";
    /*
     * 用户名称
     */
    public String name = "";
    /*
     * 用户头像链接
     */
    public String avatar = "";
    /*
     * 是否认证用户
     */
    public String is_verify = "";
    /*
     * 用户所在社区
     */
    public String community_name = "";
    /*
     * 认证类型('expert','verify')
     */
    public String verify_type = "";
    /*
     * 社区编号
     */
    public String community_id = "0";

    /**
     * 环信用户名
     */
    public String hx_user = "";

    @Override
    public FeedListPostUserInfoModel clone() {
        FeedListPostUserInfoModel cloneObject = null;
        try {
            // No field is replaced after the inherited clone. A CloneNotSupportedException is
            // logged and null is returned.
            cloneObject = (FeedListPostUserInfoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
