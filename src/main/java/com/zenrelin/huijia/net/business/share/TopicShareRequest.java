/*
 * Request for sharing a topic: the topic id plus a vid value, copyable through clone().
 */
package com.zenrelin.huijia.net.business.share;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class TopicShareRequest extends BusinessBean {
    public String vid;
    public String topicId;

    /**
     * Both fields are Strings, so no deeper copy is needed. Failure is logged and returns null.
     */
    @Override
    public TopicShareRequest clone() {
        TopicShareRequest cloneObject = null;
        try {
            cloneObject = (TopicShareRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
