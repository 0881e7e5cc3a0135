/*
 * Profile of the user who posted a feed item: identity, contact and avatar, personal details,
 * points and assets, login and registration data, the hx_user and hx_pass fields, and the
 * community name. Copies go through the base bean clone.
 */
package com.zenrelin.huijia.net.business.active.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

public class ActivitiesDataFeedPostUserInfoModel extends BusinessBean implements Serializable {
    public String user_id;
    public String mobile;
    public String picture;
    public String name;//用户昵称
    public String avatar;
    public String gender;
    public String status;
    public String city;
    public String hobbies;//爱好
    public String signature;//签名
    public String is_verify;
    public String credit; //积分
    public String money;//资产
    public String last_login_time;//最后登录时间
    public String birthday;
    public String heart_icon;//爱心
    public String wechat_binded;//微信绑定标识
    public String created_at;
    public String register_type;

    /**
     * verify_type is the only int in this class; every other profile value is a string, so callers
     * must parse any that they need as numbers.
     */
    public int verify_type;
    public String push_status;
    public String register_step;
    public String hx_user;
    public String hx_pass;
    public String community_name;
    public String exception_type;

    /**
     * Logs and returns null when cloning is refused, so the result needs a null check.
     */
    public ActivitiesDataFeedPostUserInfoModel clone() {
        ActivitiesDataFeedPostUserInfoModel cloneObject = null;
        try {
            cloneObject = (ActivitiesDataFeedPostUserInfoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("",e);
        }
        return cloneObject;
    }

}
