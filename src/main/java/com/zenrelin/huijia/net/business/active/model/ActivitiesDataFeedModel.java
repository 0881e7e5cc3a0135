/*
 * Models one feed post tied to an activity, in the shape used for its comment and feed lists: the
 * poster, text, counts, pictures, mentioned users, comments and an optional linked activity. The
 * clone method only calls the base bean clone and builds no new list or nested object itself.
 */
package com.zenrelin.huijia.net.business.active.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.net.business.forum.model.FeedListAtsModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListCommentModel;
import com.zenrelin.huijia.net.business.model.PicDataModel;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述：Model-activities_dataModel
 */
public class ActivitiesDataFeedModel extends BusinessBean implements Serializable {
    public String feed_id;
    public String post_user_id;
    public String content;
    public String created_at;//创建时间
    public String thumbup_count;
    public String comment_count;//回复数量
    public String category_names;//分类
    public String show_type;

    public List<PicDataModel> pics;//图片列表
    /**
     * Starts as an empty list rather than null, so it can be iterated without a null check unless
     * something sets it to null.
     */
    public List<FeedListAtsModel> ats = new ArrayList<>();

    public String feed_param_type;
    public ActivitiesDataFeedParamActivityModel feed_param_activity;
    public List<FeedListCommentModel> comment_list;//评论列表
    public ActivitiesDataFeedPostUserInfoModel post_user_info;//发布人信息
    public String feed_url;
    /**
     * ref_id and feed_type default to 0, and community_id defaults to the string "0".
     */
    public int ref_id = 0;
    public int feed_type = 0;
    public String community_id = "0";
    public String share_count;

    /**
     * Logs and returns null when cloning is refused.
     */
    public ActivitiesDataFeedModel clone() {
        ActivitiesDataFeedModel cloneObject = null;
        try {
            cloneObject = (ActivitiesDataFeedModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("",e);
        }
        return cloneObject;
    }

}
