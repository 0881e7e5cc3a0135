/*
 * Request bean carrying a scope string, empty by default. It copies itself through the parent
 * clone.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * @des 报名核实用户信息请求实体
 */
public class UsersDetailGetRequest extends BusinessBean {
    /**
     * 用户信息哪部分
     */
    public String scope = "";

    @Override
    public UsersDetailGetRequest clone() {
        // Logs the failure and returns null if the parent clone throws.
        UsersDetailGetRequest cloneObject = null;
        try {
            cloneObject = ((UsersDetailGetRequest) super.clone());
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
