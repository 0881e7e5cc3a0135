/*
 * Holds community_id and active_id for an activity detail lookup, both null until set, with a
 * clone() based on super.clone().
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ActiveDetailRequest extends BusinessBean {

    public String community_id;
    /**
     * ActiveDetailBusinessEntity reads this field as the regula value for the {$activity_id}
     * placeholder.
     */
    public String active_id;

    @Override
    public ActiveDetailRequest clone() {
        ActiveDetailRequest cloneObject = null;
        try {
            cloneObject = (ActiveDetailRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
