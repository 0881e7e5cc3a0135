/*
 * Query for one page of messages: category (cate_type), cursor, page size (limit) and read_status.
 */
package com.zenrelin.huijia.net.business.message;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class MessageGetRequest extends BusinessBean {
    public int cate_type;
    public String cursor;
    public int limit;
    public int read_status;

    /**
     * Defaults are category 0, an empty cursor, 10 messages per page and read_status 0.
     */
    public MessageGetRequest() {
        cate_type = 0;
        cursor = "";
        limit = 10;
        read_status = 0;
    }

    @Override
    public MessageGetRequest clone() {
        // Null is returned after logging if super.clone throws.
        MessageGetRequest cloneObject = null;
        try {
            cloneObject = (MessageGetRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
