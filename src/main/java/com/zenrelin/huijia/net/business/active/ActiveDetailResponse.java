/*
 * Wraps one ActivitiesDataModel in data; clone() copies the response, then replaces the copy's
 * data with data.clone() so the two no longer share that object.
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class ActiveDetailResponse extends ResponseBusinessBean {
    public ActivitiesDataModel data;

    @Override
    public ActiveDetailResponse clone() {
        ActiveDetailResponse cloneObject = null;
        try {
            cloneObject = (ActiveDetailResponse) super.clone();
            // Null data is left as it is; a CloneNotSupportedException from super.clone() is
            // logged and null is returned.
            if (cloneObject != null && data != null) {
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
