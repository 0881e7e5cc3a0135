/*
 * Response bean for the user detail call. Its payload is a UserDetailGetDataModel in data, which
 * starts as a fresh instance.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.community.model.UserDetailGetDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * @des 报名核实用户信息响应实体
 * @see UsersDetailGetBusinessEntity
 */
public class UsersDetailGetRespones extends ResponseBusinessBean {
    /**
     * 响应数据模型
     */
    public UserDetailGetDataModel data = new UserDetailGetDataModel();


    @Override
    public UsersDetailGetRespones clone() {
        UsersDetailGetRespones cloneObject = null;
        try {
            cloneObject = ((UsersDetailGetRespones) super.clone());
            // cloneObject is null when the parent clone failed, and data may have been set to
            // null. Either case leaves data untouched. Otherwise data is replaced by its own
            // clone.
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
