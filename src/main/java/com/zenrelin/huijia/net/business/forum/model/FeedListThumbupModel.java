/*
 * Holds one user who gave a feed a thumb-up, by user id and avatar link, as listed in
 * FeedListDataModel.thumbup_list.
 */
package com.zenrelin.huijia.net.business.forum.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 动态列表点赞人返回实体类
 */

public class FeedListThumbupModel extends BusinessBean {

    /*
     * 用户编号
     */
    public String user_id = "";
    /*
     * 用户头像链接
     */
    public String avatar = "";

    @Override
    public FeedListThumbupModel clone() {
        FeedListThumbupModel cloneObject = null;
        try {
            // Both fields are Strings, so nothing is replaced after the inherited clone. A failure
            // is logged and yields null.
            cloneObject = (FeedListThumbupModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
