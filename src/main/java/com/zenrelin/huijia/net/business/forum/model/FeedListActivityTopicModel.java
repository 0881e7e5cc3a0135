/*
 * Models a topic shown in the feed list, together with the activity it belongs to, its poster and
 * ad pictures, and the feeds under it. clone works in two stages: the inherited clone runs first,
 * then three object-valued fields are replaced one at a time. activity goes through
 * FeedListActivityModel.clone, and pics and feed_list go through CommonUtil.cloneList. tags and
 * the scalar fields are not replaced after the inherited clone.
 */
package com.zenrelin.huijia.net.business.forum.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表活动话题返回实体类
 */

public class FeedListActivityTopicModel extends BusinessBean {

    /*
     * 话题编号
     */
    public int topic_id = 0;
    /*
     * 话题标题
     */
    public String title = "";
    /*
     * 话题描述
     */
    public String content = "";
    /*
     * 海报png图片的链接
     */
    public String url = "";
    /*
     * 话题类型，1排期，2静态
     */
    public int topic_type = 0;
    /*
     * 活动编号
     */
    public int activity_id = 0;
    /*
     * 0发布时间，1热度，2手动编排，默认发布时间
     */
    public String order_by = "0";
    /*
     * 标签
     */
    public String[] tags = new String[]{};
    /*
     * 活动（数据结构同FeedListActivityModel）
     */
    public FeedListActivityModel activity = new FeedListActivityModel();
    /*
     * 广告列表（数据结构同FeedListPicModel）
     */
    public List<FeedListPicModel> pics = new ArrayList<>();
    /*
     * 动态列表（数据结构同FeedListDataModel）
     */
    public List<FeedListDataModel> feed_list = new ArrayList<>();
    /*
     * 话题下的动态数
     */
    public int feed_total = 0;
    /*
     * 分类
     */
    public String category = "";
    /*
     * 分享链接
     */
    public String share_url = "";

    @Override
    public FeedListActivityTopicModel clone() {
        FeedListActivityTopicModel cloneObject = null;
        try {
            cloneObject = (FeedListActivityTopicModel) super.clone();
            // Each nested field is replaced only when it is non-null, so a null field keeps
            // whatever super.clone put there.
            if (activity != null) {
                // FeedListActivityModel.clone returns null when its own cloning fails, and that
                // null is stored in the copy as is.
                cloneObject.activity = activity.clone();
            }
            if (pics != null) {
                cloneObject.pics = CommonUtil.cloneList(pics);
            }
            if (feed_list != null) {
                cloneObject.feed_list = CommonUtil.cloneList(feed_list);
            }
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the error is logged and the method returns null.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
