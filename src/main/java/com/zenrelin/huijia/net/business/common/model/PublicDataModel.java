/*
 * Groups shared configuration: string lists, share texts as SimpleDataModel pairs, page addresses
 * in a PageListModel, two domain strings and a GuidingMessageData. Every array field starts as a
 * zero-length array and every object field as a fresh instance, so reading a length or a nested
 * field works before any value is assigned. clone copies through the parent clone and returns null
 * if that fails.
 */
package com.zenrelin.huijia.net.business.common.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class PublicDataModel extends BusinessBean {
    /**
     * 爱好列表
     */
    public String[] hobbies = new String[0];
    /**
     * 签名选项
     */
    public String[] signature = new String[0];
    /**
     * 邻里圈话题列表
     */
    public String[] topics = new String[0];
    /**
     * 举报理由
     */
    public String[] reports = new String[0];
    /**
     * 活动分类
     */
    public String[] activity_type = new String[0];
    /**
     * 活动适用人群
     */
    public String[] activity_apply_range = new String[0];
    /**
     * Zero-length by default, so a loop over it runs no times instead of failing on null.
     */
    public String[] age_range = new String[0];
    /**
     * 分享的类型标识
     */
    public String[] share_type = new String[0];
    /**
     * 活动邀请分享
     */
    public SimpleDataModel share_activity = new SimpleDataModel();
    /**
     * 邻里分享
     */
    public SimpleDataModel share_neighbor = new SimpleDataModel();
    /**
     * 邀请码
     */
    public SimpleDataModel share_invitation = new SimpleDataModel();
    /**
     * 邻里邦发布成功分享
     */
    public SimpleDataModel share_linlinbang = new SimpleDataModel();
    /**
     * 分享发布活动图片
     */
    public SimpleDataModel share_activityphote = new SimpleDataModel();
    /**
     * 小伙伴的名字
     */
    public String jiajia_name = "";
    /**
     * 页面url配置
     */
    public PageListModel page_list = new PageListModel();
    /**
     * 动态域名
     */
    public String website_domain = "";
    /**
     * 图片域名
     */
    public String image_domain = "";
    /**
     * Also starts as a zero-length array.
     */
    public String[] category_names_008 = new String[0];
    /**
     * 引导消息
     */
    public GuidingMessageData guiding_message = new GuidingMessageData();


    @Override
    public PublicDataModel clone() {
        // Neither the arrays nor the nested models are re-cloned here, unlike the response classes
        // that re-clone their data field. Whether the copy shares them with the original depends
        // entirely on super.clone().
        PublicDataModel cloneObject = null;
        try {
            cloneObject = ((PublicDataModel) super.clone());
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
