/*
 * Models an activity inside the feed list: its id and title, the feeds posted under it and their
 * total. clone takes the inherited clone and then replaces feed_list in the copy with
 * CommonUtil.cloneList(feed_list).
 */
package com.zenrelin.huijia.net.business.forum.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表活动返回实体类
 */

public class FeedListActivityModel extends BusinessBean {

    /*
     * 活动编号
     */
    public String activity_id = "";
    /*
     * 活动标题
     */
    public String activity_title = "";
    /*
     * 活动下动态列表（数据结构同FeedListDataModel）
     */
    public List<FeedListDataModel> feed_list = new ArrayList<>();
    /*
     * 活动下的动态总数
     */
    public int feed_total = 0;

    @Override
    public FeedListActivityModel clone() {
        FeedListActivityModel cloneObject = null;
        try {
            cloneObject = (FeedListActivityModel) super.clone();
            // A null feed_list is left as super.clone gave it. A CloneNotSupportedException is
            // logged and makes the method return null.
            if (feed_list != null) {
                cloneObject.feed_list = CommonUtil.cloneList(feed_list);
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
