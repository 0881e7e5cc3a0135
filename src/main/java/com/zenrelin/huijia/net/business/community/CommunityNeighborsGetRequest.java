/*
 * Request bean for the neighbor count call with no fields of its own. It copies itself through the
 * parent clone.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * @des 我的邻居数量请求实体
 */
public class CommunityNeighborsGetRequest extends BusinessBean {

    @Override
    public CommunityNeighborsGetRequest clone() {
        // Null is returned, after logging, if the parent clone throws.
        CommunityNeighborsGetRequest cloneObject = null;
        try {
            cloneObject = ((CommunityNeighborsGetRequest) super.clone());
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
