package com.zenrelin.huijia.business;

import com.zenrelin.huijia.net.business.share.ActiveShareBusinessEntity;
import com.zenrelin.huijia.net.business.share.ActiveShareRequest;
import com.zenrelin.huijia.net.business.share.FeedShareBusinessEntity;
import com.zenrelin.huijia.net.business.share.FeedShareRequest;
import com.zenrelin.huijia.net.business.share.TopicShareBusinessEntity;
import com.zenrelin.huijia.net.business.share.TopicShareRequest;

/**
 * Share calls for three kinds of content, each wrapping the caller's request in its own entity
 * type and passing it to the inherited execute. All three return void, so the String execute
 * returns is not available to callers. No request is inspected or filled in here.
 */
public class ShareExecutor extends BusinessExecutor {

    public static void executeActiveShare(ActiveShareRequest request, IExecutorCallback callBack) {
        execute(new ActiveShareBusinessEntity(request), callBack);
    }
    
    /**
     * Feed shares use a different request and entity type from active and topic shares, but follow
     * the same call path.
     */
    public static void executeFeedShare(FeedShareRequest request, IExecutorCallback callBack) {
        execute(new FeedShareBusinessEntity(request), callBack);
    }
    
    public static void executeTopicShare(TopicShareRequest request, IExecutorCallback callBack) {
        execute(new TopicShareBusinessEntity(request), callBack);
    }
    
}
