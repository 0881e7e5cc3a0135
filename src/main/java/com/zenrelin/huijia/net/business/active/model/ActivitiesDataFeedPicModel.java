/*
 * Picture model for activity feed posts; it adds no fields to PicDataModel and only narrows the
 * return type of clone.
 */
package com.zenrelin.huijia.net.business.active.model;

import com.zenrelin.huijia.net.business.model.PicDataModel;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

public class ActivitiesDataFeedPicModel extends PicDataModel implements Serializable {
    /**
     * Delegates to the PicDataModel clone and casts the result; if cloning is refused it logs and
     * returns null.
     */
    @Override
    public ActivitiesDataFeedPicModel clone() {
        ActivitiesDataFeedPicModel cloneObject = null;
        try {
            cloneObject = (ActivitiesDataFeedPicModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("",e);
        }
        return cloneObject;
    }
}
