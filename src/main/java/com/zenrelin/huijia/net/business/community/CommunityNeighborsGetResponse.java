/*
 * Response bean for the neighbor count call, carrying its payload in data. data starts as a fresh
 * model so it is never null by default.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.community.model.CommunityNeighborsDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * @des 我的邻居数量响应实体
 * @see CommunityNeighborsGetBusinessEntity
 */
public class CommunityNeighborsGetResponse extends ResponseBusinessBean {
    /**
     * 响应数据模型
     */
    public CommunityNeighborsDataModel data = new CommunityNeighborsDataModel();


    @Override
    public CommunityNeighborsGetResponse clone() {
        CommunityNeighborsGetResponse cloneObject = null;
        try {
            cloneObject = ((CommunityNeighborsGetResponse) super.clone());
            // Both checks are needed. A failed parent clone leaves cloneObject null, and a caller
            // may have set data to null. Otherwise data is replaced by its own clone.
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
