/*
 * Describes one applicant in an activity's apply list: who signed up, their community, the chosen
 * option with its name and price, the payment state, a note and the time. All values are public
 * strings, and copies go through the base bean clone.
 */
package com.zenrelin.huijia.net.business.active.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

/**
 * @描述：Model-activities_dataModel
 */
public class ActivitiesDataApplyModel extends BusinessBean implements Serializable {
    public String name;//报名人姓名

    public String mobile;//报名手机号
    /**
     * Starts as the string "0" rather than null and keeps that value until something assigns it.
     */
    public String community_id = "0";
    public String community_name;
    public String user_id;
    public String avatar;
    public String option_id;
    public String order_id;
    public String pay_status;
    public String option_name;
    public String option_price;
    public String apply_note;
    public String apply_time;


    /**
     * Logs and returns null when cloning is refused, so callers must check the result.
     */
    public ActivitiesDataApplyModel clone() {
        ActivitiesDataApplyModel cloneObject = null;
        try {
            cloneObject = (ActivitiesDataApplyModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("",e);
        }
        return cloneObject;
    }

}
