/*
 * Holds the activity linked from a feed post: its id, its title, and one picture whose width and
 * height are kept as strings. Copies go through the base bean clone.
 */
package com.zenrelin.huijia.net.business.active.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

public class ActivitiesDataFeedParamActivityModel extends BusinessBean implements Serializable {
    public String activity_id;
    public String pic_url;
    public String pic_width;
    public String pic_height;
    public String activity_title;

    /**
     * Returns null after logging when cloning is refused.
     */
    public ActivitiesDataFeedParamActivityModel clone() {
        ActivitiesDataFeedParamActivityModel cloneObject = null;
        try {
            cloneObject = (ActivitiesDataFeedParamActivityModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("",e);
        }
        return cloneObject;
    }
}
