/*
 * Integer codes for feed types; TopicFeedCache sends ACTIVITY, ASK and MOMENT to the activity feed
 * request and all other codes to the topic feed request.
 */
package com.zenrelin.huijia.view.forum.component;

public class FEED_TYPE {
    /**
     * 直接发表图文
     */
    public static final int DIRECT = 1;

    /**
     * 妈妈分享
     */
    public static final int MOMENT = 5;

    /**
     * 发表提问
     */
    public static final int ASK = 8;

    public static final int TOPIC = 9;

    /**
     * 以xxx活动发表
     */
    public static final int ACTIVITY = 10;

    /**
     * 以xxx活动发表
     */
    public static final int TOPIC_WITH_ACTIVITY = 11;
}
