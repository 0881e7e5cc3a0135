/*
 * Response bean for the report call, holding a RepostUserDataModel in data. data is initialized so
 * readers do not meet null by default.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.community.model.RepostUserDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * @des 举报用户发布响应实体
 * @see RepostUserPostBusinessEntity
 */
public class RepostUserPostResponse extends ResponseBusinessBean {
    /**
     * 响应数据模型
     */
    public RepostUserDataModel data = new RepostUserDataModel();


    @Override
    public RepostUserPostResponse clone() {
        RepostUserPostResponse cloneObject = null;
        try {
            cloneObject = ((RepostUserPostResponse) super.clone());
            // Skipped when the parent clone failed or data is null. Otherwise the copy's data is
            // replaced with data.clone().
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
