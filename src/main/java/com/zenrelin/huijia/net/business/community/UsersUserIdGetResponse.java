/*
 * Response bean for viewing one user's information. Its payload is a UsersUserIdDataModel in data,
 * which is initialized to a fresh instance.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.community.model.UsersUserIdDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * @des 查看业主信息响应实体
 * @see UsersUserIdGetBusinessEntity
 */
public class UsersUserIdGetResponse extends ResponseBusinessBean {
    /**
     * 响应数据模型
     */
    public UsersUserIdDataModel data = new UsersUserIdDataModel();


    @Override
    public UsersUserIdGetResponse clone() {
        UsersUserIdGetResponse cloneObject = null;
        try {
            cloneObject = ((UsersUserIdGetResponse) super.clone());
            // Runs only when the parent clone succeeded and data is non-null. It then swaps in
            // data.clone() for the copy's data.
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
