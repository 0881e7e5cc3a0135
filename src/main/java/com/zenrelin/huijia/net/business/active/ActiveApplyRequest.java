/*
 * Collects an application to an activity (activity_id, chosen option, contact name, mobile,
 * address, community and coupon), all null until set, and copies them via clone().
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ActiveApplyRequest extends BusinessBean {
    /**
     * Also read by ActiveApplyBusinessEntity as the regula value for the {$activity_id} part of
     * the path.
     */
    public String activity_id;
    public String option_id;
    public String name;
    public String mobile;
    public String address;
    public String community_id;
    public String coupon_id;

    /**
     * Logs and returns null if super.clone() throws CloneNotSupportedException.
     */
    @Override
    public ActiveApplyRequest clone() {
        ActiveApplyRequest cloneObject = null;
        try {
            cloneObject = (ActiveApplyRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
