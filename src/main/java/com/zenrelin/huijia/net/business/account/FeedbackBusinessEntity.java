/*
 * Describes submitting feedback, a POST to /v2/accounts/feedbacks whose reply is parsed into the
 * base ResponseBusinessBean, so only the common response fields are read.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 意见反馈
 */
public class FeedbackBusinessEntity extends BusinessEntity {

    public FeedbackBusinessEntity(FeedbackRequest requestBean) {
        super("/v2/accounts/feedbacks", requestBean, ResponseBusinessBean.class, HTTPType.HTTP_POST);
    }

}
