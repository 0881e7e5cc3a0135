/*
 * One selectable sign-up option of an activity, with its id, name, price and status kept as
 * strings.
 */
package com.zenrelin.huijia.net.business.active.model;

import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

/**
 * @描述：Model-activities_dataModel
 */
public class ActivitiesDataOptionModel implements Serializable, Cloneable {
    public String option_id;//ID
    public String name;//标题
    public String price;
    public String status;

    /**
     * The class implements Cloneable and extends Object, so super.clone is Object's shallow
     * field-by-field copy and does not throw here.
     */
    public ActivitiesDataOptionModel clone() {
        ActivitiesDataOptionModel cloneObject = null;
        try {
            cloneObject = (ActivitiesDataOptionModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("",e);
        }
        return cloneObject;
    }

}
