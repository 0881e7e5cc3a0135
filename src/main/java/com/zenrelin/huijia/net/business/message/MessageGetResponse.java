/*
 * One page of messages: data lists MessgeListDataModel entries, and cursor is the string the
 * server sends with the page. A fresh object has an empty list and an empty cursor rather than
 * nulls.
 */
package com.zenrelin.huijia.net.business.message;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.message.model.MessgeListDataModel;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageGetResponse extends ResponseBusinessBean {

    public List<MessgeListDataModel> data;    // 返回信息
    public String cursor;

    public MessageGetResponse() {
        data = new ArrayList<>();
        cursor = "";
    }

    @Override
    public MessageGetResponse clone() {
        MessageGetResponse cloneObject = null;
        try {
            cloneObject = (MessageGetResponse) super.clone();
            // The copy's data comes from CommonUtil.cloneList(data) rather than the reference
            // super.clone left. It is skipped when data is null, and null is returned after
            // logging on CloneNotSupportedException.
            if (cloneObject != null && data != null) {
                cloneObject.data = CommonUtil.cloneList(data);
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
