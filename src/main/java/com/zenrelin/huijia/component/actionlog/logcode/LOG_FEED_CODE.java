package com.zenrelin.huijia.component.actionlog.logcode;

/**
 * Action codes for the feed page. The values are not in declaration order: 1 to 6 are actions on a
 * feed item, 7 to 9 are banner, topic and refresh clicks, and 10 to 12 were added after them.
 */
public class LOG_FEED_CODE {
    public static final int    PULL_REFRESH     = 9;            //点击下拉刷新
    public static final int    CLICK_BANNER     = 7;            //点击Banner
    public static final int    CLICK_TOPIC      = 8;            //点击话题
    /**
     * Thumb, cancel thumb and comment are 1 to 3, and the detail, participate and thumb-list
     * clicks are 4 to 6.
     */
    public static final int DO_THUMB = 1;
    public static final int DO_CANCEL_THUMB = 2;
    public static final int DO_COMMENT = 3;
    public static final int CLICK_TO_SEE_DETAIL = 4;
    public static final int CLICK_TO_PARTICPATE = 5;
    public static final int CLICK_TO_THUMBLIST = 6;

    /**
     * Values 10 to 12 come after the 9 used by PULL_REFRESH.
     */
    public static final int BANNER_REFRESH = 10;
    public static final int GUIDE = 11;

    public static final int CLICK_TOPIC_ACTIVIE =12;
}
