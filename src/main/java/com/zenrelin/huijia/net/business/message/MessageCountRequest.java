/*
 * Request bean with no fields of its own for the message count call. Its clone logs the failure
 * and returns null if super.clone throws.
 */
package com.zenrelin.huijia.net.business.message;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class MessageCountRequest extends BusinessBean {

    @Override
    public MessageCountRequest clone() {
        MessageCountRequest cloneObject = null;
        try {
            cloneObject = (MessageCountRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
