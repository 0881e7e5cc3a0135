/*
 * Response bean for joining a community, holding a UsersJoinCommunityDataModel in data. data
 * starts as a fresh instance so it is never null by default.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.community.model.UsersJoinCommunityDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * @des 加入邻里圈发布响应实体
 * @see UsersJoinCommunityPostBusinessEntity
 */
public class UsersJoinCommunityPostResponse extends ResponseBusinessBean {
    /**
     * 响应数据模型
     */
    public UsersJoinCommunityDataModel data = new UsersJoinCommunityDataModel();


    @Override
    public UsersJoinCommunityPostResponse clone() {
        UsersJoinCommunityPostResponse cloneObject = null;
        try {
            cloneObject = ((UsersJoinCommunityPostResponse) super.clone());
            // Guarded so that a failed parent clone or a null data field is skipped. Otherwise the
            // copy receives data.clone() in place of what super.clone() left there.
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
