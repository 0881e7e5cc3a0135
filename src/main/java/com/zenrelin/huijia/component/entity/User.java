/*
 * Current-user record with public string fields that default to empty, except community_id, which
 * defaults to "0". clone copies the object through super.clone. equals compares only identity and
 * community fields, so two users differing in other fields count as equal.
 */
package com.zenrelin.huijia.component.entity;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

public class User extends BusinessBean implements Serializable{
    //注册信息
    public String user_id               = "";
    public          String mobile                      = "";//手机号
    public String wechat_binded         = ""; //是否绑定了微信 1表示绑定了，0表示没有绑定
    public          String name                        = "";//用户设定的昵称
    public          String city                        = "";//所在城市
    public          String avatar                      = "";//用户头像
    public          String gender                      = "";//1是男，2是女
    public          String birthday                    = "";//生日
    public String family_address        = ""; // 家庭详细地址
    public          String is_verify                   = "";//1已验证，0未验证
    public          String verify_type                 = "";//1业主，2租户，0无（未验证的用户），3，家庭管家 4：小微平台开发者
    public          String push_status                 = "";//1表示关闭, 0表示打开
    public String community_id          = "0"; //小区ID
    public          String community_name              = "";//用户所在小区名字
    public          String hx_user                     = "";//环信聊天的user
    public          String hx_pass                     = "";//环信聊天的密码
    public          String last_login_time             = "";//最近登录时间
    public          String hobbies                     = "";//爱好
    public String credit = ""; //金币
    public String group_id              = "";

    /**
     * super.clone copies each field reference. If CloneNotSupportedException is thrown, it is
     * logged and the method returns null.
     */
    @Override
    public User clone() {
        User cloneObject = null;
        try {
            cloneObject = (User) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

    /**
     * Two users are equal when user_id, community_id, community_name, is_verify and verify_type
     * match. Changing the name, avatar, mobile or credit does not affect the result. Any non-User
     * argument falls back to super.equals.
     */
    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof User) {
            User temp = (User) object;
            return
                user_id.equals(temp.user_id)
                    && community_id.equals(temp.community_id)
                    && community_name.equals(temp.community_name)
                    && is_verify.equals(temp.is_verify)
                    && verify_type.equals(temp.verify_type)
                ;
        }
        return super.equals(object);
    }

}
