/*
 * Request bean with no fields of its own for viewing one user's information. It copies itself
 * through the parent clone.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * @des 查看业主信息请求实体
 */
public class UsersUserIdGetRequest extends BusinessBean {


    @Override
    public UsersUserIdGetRequest clone() {
        // Stays null, after logging, if the parent clone throws.
        UsersUserIdGetRequest cloneObject = null;
        try {
            cloneObject = ((UsersUserIdGetRequest) super.clone());
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
