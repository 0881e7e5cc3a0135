/*
 * Reply to the message count call: data holds one MessageCountDataModel per message category, and
 * count holds the number of categories. A fresh object has an empty list and a count of zero.
 */
package com.zenrelin.huijia.net.business.message;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.message.model.MessageCountDataModel;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageCountResponse extends ResponseBusinessBean {

    public List<MessageCountDataModel> data;    // 返回信息
    public int count; //分类数目

    public MessageCountResponse() {
        data = new ArrayList<>();
        count = 0;
    }

    @Override
    public MessageCountResponse clone() {
        MessageCountResponse cloneObject = null;
        try {
            cloneObject = (MessageCountResponse) super.clone();
            // The copy's data is set from CommonUtil.cloneList(data) in place of the value
            // super.clone left. A null data list is skipped. On CloneNotSupportedException, null
            // is returned after logging.
            if (cloneObject != null && data != null) {
                cloneObject.data = CommonUtil.cloneList(data);
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
