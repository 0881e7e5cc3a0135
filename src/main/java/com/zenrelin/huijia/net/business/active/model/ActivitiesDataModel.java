/*
 * Describes one activity in full: title, type, status, prices, dates, address, target communities,
 * sign-up options, apply list, content blocks, pictures, feed and comment lists, and related
 * purchases. Counts and some states are ints, while prices and times are strings. It is the root
 * of the activity model tree, and its clone calls only the base bean clone, creating no new lists.
 */
package com.zenrelin.huijia.net.business.active.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.component.entity.Community3;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @描述：Model-activities_dataModel
 */
public class ActivitiesDataModel extends BusinessBean implements Serializable {
    public String activity_id;//活动id
    public String activity_title;//活动主题
    public String activity_type;//活动类型
    /**
     * The int fields (status, payment state, people limits, counts and days) read 0 until they are
     * set.
     */
    public int activity_status;//活动状态
    public String comment_count;//评论总数
    public int comment_total;
    public int feed_total;
    public List<ActivitiesDataOptionModel> options;
    public String activity_price_label;//价格
    public int pay_status;
    public int people_min_num;
    public int people_num;
    public List<ActivitiesDataPicModel> pics;
    public List<ActivitiesDataContentModel> contents;
    public List<ActivitiesDataApplyModel> apply_list;
    /**
     * Both comment_list and feed_list hold ActivitiesDataFeedModel items, so comments and feed
     * posts share one shape.
     */
    public List<ActivitiesDataFeedModel> comment_list;
    public List<ActivitiesDataFeedModel> feed_list;
    public String activity_apply_end_time;

    public String activity_addr;//活动地址
    public String activity_date_range;
    public String category;
    public String created_at;
    public String tuan_type;
    public String target_type;//目标
    public List<Community3> communities;
    public String url;
    public String activity_orig_price;
    public String activity_price;
    public String selling_points;
    public String already_apply;
    public String apply_verifiy;
    public String share_url;

    public String share_count;
    public String view_count;
    public String reward;
    public List<ActivitiesDataPurchaseModel> purchases;
    public String activity_time;
    public String activity_end_time;
    public int last_30days_apply;
    public int apply_count;
    public String city_name;
    public int activity_days;
    /**
     * order_id is an int here, while ActiveApplyDataModel and ActivitiesDataApplyModel keep their
     * order ids as strings.
     */
    public int order_id;

    /**
     * Logs and returns null if cloning is refused.
     */
    public ActivitiesDataModel clone() {
        ActivitiesDataModel cloneObject = null;
        try {
            cloneObject = (ActivitiesDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("",e);
        }
        return cloneObject;
    }

}
