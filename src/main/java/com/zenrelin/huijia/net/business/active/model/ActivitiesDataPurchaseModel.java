/*
 * Summarizes a related activity offered for purchase, with its id, title, original and current
 * price, price label, status, selling points, reward and pictures. It repeats part of the
 * ActivitiesDataModel fields.
 */
package com.zenrelin.huijia.net.business.active.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @描述：Model-activities_dataModel
 */
public class ActivitiesDataPurchaseModel extends BusinessBean implements Serializable {
    public String activity_id;
    public String activity_title;
    public String activity_orig_price;
    public String activity_price;
    public String activtity_price_label;
    /**
     * activity_status is an int, matching the type used in ActivitiesDataModel.
     */
    public int activity_status;
    public String selling_points;
    public String reward;
    public List<ActivitiesDataPicModel> pics;


    /**
     * Logs and returns null if cloning is refused.
     */
    public ActivitiesDataPurchaseModel clone() {
        ActivitiesDataPurchaseModel cloneObject = null;
        try {
            cloneObject = (ActivitiesDataPurchaseModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("",e);
        }
        return cloneObject;
    }

}
