/*
 * Holds one forum topic's fields as public values with empty defaults, and copies itself through
 * the superclass clone, logging and returning null if cloning is refused.
 */
package com.zenrelin.huijia.view.forum.viewmodel;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class TopicInfoViewModel extends BusinessBean{

    public int data_id = 0;//话题id
    public String title = "";//话题标题
    public String content = "";//话题描述
    public String url = "";//话题图片地址
    public int topic_type = 0;//话题类型
    public String[] tags = new String[0];//话题标签
    public int ref_id = 0;// 关联id
    public String ref_title = "";//关联名称
    public int feed_total = 0;// feed数
    public String shareURL = "";//话题分享地址

    @Override
    public TopicInfoViewModel clone() {
        // Stays null when the superclass throws CloneNotSupportedException, so callers get null
        // instead of an exception.
        TopicInfoViewModel o = null;
        try {
            o = (TopicInfoViewModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return o;
    }
}
