/*
 * Response wrapper for a community selection call that carries a SelectCommunityDataModel payload
 * and can copy itself, giving the copy a separate clone of that payload.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.account.model.SelectCommunityDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class SelectCommunityResponse extends ResponseBusinessBean {

    public SelectCommunityDataModel data;

    @Override
    public SelectCommunityResponse clone() {
        SelectCommunityResponse cloneObject = null;
        try {
            cloneObject = (SelectCommunityResponse) super.clone();
            // With a null data field the copy keeps null and no payload clone is attempted, so a
            // reply without data still clones.
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
