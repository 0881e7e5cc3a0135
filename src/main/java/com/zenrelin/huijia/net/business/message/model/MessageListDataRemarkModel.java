/*
 * Extra details attached to a message: a URL plus the ID, status and other text of a related feed,
 * activity or order, all kept as strings. Each field starts as an empty string, so a fresh object
 * has no null fields. clone returns null after logging on failure.
 */
package com.zenrelin.huijia.net.business.message.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class MessageListDataRemarkModel extends BusinessBean {

    public String url;
    public String feed_id;
    public String feed_status;
    public String feed_content;
    public String feed_pic_url;
    public String activity_id;
    public String activity_title;
    public String activity_status;
    public String order_id;

    public MessageListDataRemarkModel() {
        url = "";
        feed_id = "";
        feed_status = "";
        feed_content = "";
        feed_pic_url = "";
        activity_id = "";
        activity_title = "";
        activity_status = "";
        order_id = "";
    }

    @Override
    public MessageListDataRemarkModel clone() {
        MessageListDataRemarkModel cloneObject = null;
        try {
            cloneObject = (MessageListDataRemarkModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
