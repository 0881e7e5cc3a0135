/*
 * Forum operations each wrap a request in its matching business entity and pass it to the
 * inherited execute or executeWithServerCallback, returning that call's String to the caller. The
 * list, user-feed and create calls take a request built by the caller. The per-feed calls build an
 * empty request themselves and carry the feed id only in the entity's regula field. Every method
 * is static and keeps no state, so calls can be made in any order.
 */
package com.zenrelin.huijia.business;

import com.zenrelin.huijia.component.task.BusinessCallback;
import com.zenrelin.huijia.net.business.forum.FeedsFeedIdDeleteBusinessEntity;
import com.zenrelin.huijia.net.business.forum.FeedsFeedIdDeleteRequset;
import com.zenrelin.huijia.net.business.forum.FeedsFeedIdGetBusinessEntity;
import com.zenrelin.huijia.net.business.forum.FeedsFeedIdGetRequset;
import com.zenrelin.huijia.net.business.forum.FeedsGetBusinessEntity;
import com.zenrelin.huijia.net.business.forum.FeedsGetRequest;
import com.zenrelin.huijia.net.business.forum.FeedsPostBusinessEntity;
import com.zenrelin.huijia.net.business.forum.FeedsPostRequest;
import com.zenrelin.huijia.net.business.forum.ReportFeedPostBusinessEntity;
import com.zenrelin.huijia.net.business.forum.ReportFeedPostRequest;
import com.zenrelin.huijia.net.business.forum.ThumbUserListGetBusinessEntity;
import com.zenrelin.huijia.net.business.forum.ThumbUserListGetRequest;
import com.zenrelin.huijia.net.business.forum.ThumbupsDeleteBusinessEntity;
import com.zenrelin.huijia.net.business.forum.ThumbupsDeleteRequest;
import com.zenrelin.huijia.net.business.forum.ThumbupsPostBusinessEntity;
import com.zenrelin.huijia.net.business.forum.ThumbupsPostRequest;
import com.zenrelin.huijia.net.business.forum.UserFeedsGetBusinessEntity;
import com.zenrelin.huijia.net.business.forum.UserFeedsGetRequest;

public class ForumExecutor extends BusinessExecutor {

    /**
     * Passes the caller's request straight through; nothing is checked or defaulted here.
     */
    public static String sendGetFeedList(FeedsGetRequest request, IExecutorCallback callBack) {
        FeedsGetBusinessEntity businessEntity = new FeedsGetBusinessEntity(request);
        return execute(businessEntity, callBack);
    }
    
    public static String sendGetUserFeedList(UserFeedsGetRequest request, IExecutorCallback callBack) {
        UserFeedsGetBusinessEntity businessEntity = new UserFeedsGetBusinessEntity(request);
        return execute(businessEntity, callBack);
    }
    
    public static String sendCreateFeed(FeedsPostRequest request, IExecutorCallback callBack) {
        FeedsPostBusinessEntity businessEntity = new FeedsPostBusinessEntity(request);
        return execute(businessEntity, callBack);
    }
    
    /**
     * Builds a fresh empty request, so the feed id set on regula is the only input this call
     * supplies.
     */
    public static String sendGetFeedDetail(String feedid, IExecutorCallback callBack) {
        FeedsFeedIdGetBusinessEntity businessEntity = new FeedsFeedIdGetBusinessEntity(new FeedsFeedIdGetRequset());
        businessEntity.regula = feedid;
        return execute(businessEntity, callBack);
    }
    
    /**
     * Deleting a feed has the same shape as fetching its detail: an empty request plus the feed id
     * in regula, but with the delete entity type.
     */
    public static String sendDeleteFeed(String feedid, IExecutorCallback callBack) {
        FeedsFeedIdDeleteBusinessEntity businessEntity = new FeedsFeedIdDeleteBusinessEntity(new FeedsFeedIdDeleteRequset());
        businessEntity.regula = feedid;
        return execute(businessEntity, callBack);
    }
    
    /**
     * Adding and removing a thumb-up use separate entity types built the same way, with a new
     * empty request and the feed id in regula.
     */
    public static String sendAddThumbUps(String feedid, IExecutorCallback callBack) {
        ThumbupsPostBusinessEntity businessEntity = new ThumbupsPostBusinessEntity(new ThumbupsPostRequest());
        businessEntity.regula = feedid;
        return execute(businessEntity, callBack);
    }
    
    public static String sendDeleteThumbUps(String feedid, IExecutorCallback callBack) {
        ThumbupsDeleteBusinessEntity businessEntity = new ThumbupsDeleteBusinessEntity(new ThumbupsDeleteRequest());
        businessEntity.regula = feedid;
        return execute(businessEntity, callBack);
    }
    
    /**
     * Unlike the other forum calls, this one uses both a feed id and a request built by the
     * caller. serverCallback is handed to executeWithServerCallback alongside callBack.
     */
    public static String sendGetThumbUserList(String feedID, ThumbUserListGetRequest request, IExecutorCallback callBack, BusinessCallback serverCallback) {
        ThumbUserListGetBusinessEntity businessEntity = new ThumbUserListGetBusinessEntity(request);
        businessEntity.regula = feedID;
        return executeWithServerCallback(businessEntity,callBack,serverCallback);
    }
    
    /**
     * The report type is copied into a request built here. For example, type "A" with feedid "7"
     * gives a request whose type is "A" and an entity whose regula is "7".
     */
    public static String sendReportFeed(String feedid, String type, IExecutorCallback callBack) {
        ReportFeedPostRequest request = new ReportFeedPostRequest();
        request.type = type;
        ReportFeedPostBusinessEntity businessEntity = new ReportFeedPostBusinessEntity(request);
        businessEntity.regula = feedid;
        return execute(businessEntity, callBack);
    }
    
}
