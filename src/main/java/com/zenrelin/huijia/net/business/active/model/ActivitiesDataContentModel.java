/*
 * Holds one content block of an activity: its text, an ordering key, a list of pictures, and font
 * color, size, bold, italic, alignment and style settings stored as strings. Copies go through the
 * base bean clone.
 */
package com.zenrelin.huijia.net.business.active.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @描述：Model-activities_dataModel
 */
public class ActivitiesDataContentModel extends BusinessBean implements Serializable {
    public String content_id;//ID
    public String activity_id;
    public String category;//分类
    public String font_color;//字体颜色
    public String font_size;//大小
    public String font_bold;//是否加粗
    public String font_ita;//斜体
    public String font_align;//文字对齐
    public String font_style;//样式
    public String order_by;//排序
    public String content;//文本内容
    public String created_at;
    /**
     * This clone method does not copy the list itself, so a copy refers to the same list object
     * unless the base clone replaces it.
     */
    public List<ActivitiesDataPicModel> pics;

    /**
     * Returns null after logging if cloning is refused.
     */
    public ActivitiesDataContentModel clone() {
        ActivitiesDataContentModel cloneObject = null;
        try {
            cloneObject = (ActivitiesDataContentModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("",e);
        }
        return cloneObject;
    }

}
