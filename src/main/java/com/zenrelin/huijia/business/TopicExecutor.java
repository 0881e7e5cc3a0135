/*
 * Topic feed fetches for plain topics and activity topics, each filling in a default request when
 * none is given. The numeric topic id is turned into text and stored in the entity's regula field
 * before the entity goes to the inherited execute.
 */
package com.zenrelin.huijia.business;

import com.zenrelin.huijia.net.business.topic.ActivityTopicFeedsGetBusinessEntity;
import com.zenrelin.huijia.net.business.topic.ActivityTopicFeedsGetRequest;
import com.zenrelin.huijia.net.business.topic.TopicFeedsGetBusinessEntity;
import com.zenrelin.huijia.net.business.topic.TopicFeedsGetRequest;

public class TopicExecutor extends BusinessExecutor {
    public static String sendGetTopicInfo(int topic_id, TopicFeedsGetRequest getRequest, IExecutorCallback callBack) {
        // A null request is replaced by a new empty one, so callers may pass null when they have
        // no paging or filter values to send.
        if (getRequest == null) {
            getRequest = new TopicFeedsGetRequest();
        }
        TopicFeedsGetBusinessEntity businessEntity = new TopicFeedsGetBusinessEntity(getRequest);
        // String concatenation converts the int id, so a topic_id of 42 becomes "42".
        businessEntity.regula = topic_id + "";
        return execute(businessEntity, callBack);
    }
    
    public static String sendGetActivityTopicInfo(int topic_id, ActivityTopicFeedsGetRequest getRequest,
            IExecutorCallback callBack) {
        // Same null default as sendGetTopicInfo, but using the activity-topic request type.
        if (getRequest == null) {
            getRequest = new ActivityTopicFeedsGetRequest();
        }
        ActivityTopicFeedsGetBusinessEntity businessEntity = new ActivityTopicFeedsGetBusinessEntity(getRequest);
        businessEntity.regula = topic_id + "";
        return execute(businessEntity, callBack);
    }
}
