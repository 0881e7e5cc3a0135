/*
 * Bundles a User with username, password and is_old_pwd strings, all non-null from the start, and
 * copies itself through super.clone().
 */
package com.zenrelin.huijia.net.business.account.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.util.LogUtil;

public class UserDataModel extends BusinessBean {

    public User user_info = new User();//用户信息
    public String username = "";
    public String password = "";
    public String is_old_pwd = "";


    /**
     * Nothing here clones user_info separately; a CloneNotSupportedException is logged and null is
     * returned.
     */
    @Override
    public UserDataModel clone() {
        UserDataModel cloneObject = null;
        try {
            cloneObject = (UserDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
