/*
 * Feedback submission body, with the feedback text, a contact mobile number and the feedback type,
 * all as strings.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class FeedbackRequest extends BusinessBean {

    /**
     * content : 反馈内容
     */
    public String content;
    /**
     * mobile : 手机号
     */
    public String mobile;
    /**
     * feedback_type : 反馈类型
     */
    public String feedback_type;

    /**
     * Makes a shallow copy of the string fields, and logs and returns null if cloning is refused.
     */
    @Override
    public FeedbackRequest clone() {
        FeedbackRequest cloneBean = null;
        try {
            cloneBean = (FeedbackRequest) super.clone();

        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
