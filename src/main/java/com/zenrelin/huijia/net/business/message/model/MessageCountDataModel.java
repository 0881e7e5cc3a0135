/*
 * One message category in the count reply: its cate_type, name, icon, type text, unread count and
 * time. The constructor gives every String an empty value and every int zero. clone returns null
 * after logging if copying fails.
 */
package com.zenrelin.huijia.net.business.message.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class MessageCountDataModel extends BusinessBean {

    public int cate_type;
    public String name;
    public String icon;
    public String type;
    public int unread;
    public String time;

    public MessageCountDataModel() {
        cate_type = 0;
        name = "";
        icon = "";
        type = "";
        unread = 0;
        time = "";
    }

    @Override
    public MessageCountDataModel clone() {
        MessageCountDataModel cloneObject = null;
        try {
            cloneObject = (MessageCountDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
