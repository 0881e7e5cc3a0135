/*
 * One activity picture: its address, its pixel width and height as ints, and a jump address.
 * Copies go through the base bean clone.
 */
package com.zenrelin.huijia.net.business.active.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

/**
 * @描述：Model-activities_dataModel
 */
public class ActivitiesDataPicModel extends BusinessBean implements Serializable {
    public String pic_url;//图片真实地址string
    /**
     * Width and height are ints here, unlike the string sizes in
     * ActivitiesDataFeedParamActivityModel.
     */
    public int pic_width;
    public int pic_height;
    public String pic_jump_url;


    /**
     * Logs and returns null when cloning is refused.
     */
    public ActivitiesDataPicModel clone() {
        ActivitiesDataPicModel cloneObject = null;
        try {
            cloneObject = (ActivitiesDataPicModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("",e);
        }
        return cloneObject;
    }

}
