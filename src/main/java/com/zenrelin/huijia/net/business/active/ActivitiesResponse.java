/*
 * Carries one page of the activity list: a cursor for the next page, banner pictures and
 * ActivitiesDataModel items. clone() copies the response and then replaces data in the copy with
 * CommonUtil.cloneList(data). This method does not touch banner or cursor, so they keep the values
 * super.clone() gave them.
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataPicModel;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.List;

public class ActivitiesResponse extends ResponseBusinessBean {

    public String cursor;//下一页时需要用到的游标
    public List<ActivitiesDataPicModel> banner;//轮播图信息
    public List<ActivitiesDataModel> data;

    @Override
    public ActivitiesResponse clone() {
        ActivitiesResponse cloneObject = null;
        try {
            cloneObject = (ActivitiesResponse) super.clone();
            // Skipped when data is null, so the copy keeps null; a CloneNotSupportedException is
            // logged and null is returned.
            if (cloneObject != null && data != null) {
                cloneObject.data = CommonUtil.cloneList(this.data);
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
