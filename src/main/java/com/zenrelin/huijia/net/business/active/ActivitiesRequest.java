/*
 * Query fields for the activity list: cursor, limit, city_name and community_id, all strings and
 * null until set, with a clone() built on super.clone().
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ActivitiesRequest extends BusinessBean {
    public String cursor;
    public String limit;
    public String city_name;
    public String community_id;
    /**
     * Logs and returns null if super.clone() throws CloneNotSupportedException.
     */
    @Override
    public ActivitiesRequest clone() {
        ActivitiesRequest cloneObject = null;
        try {
            cloneObject = (ActivitiesRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
