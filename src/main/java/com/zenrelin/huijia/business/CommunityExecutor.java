/*
 * Static entry points for community and user calls, each returning the job key from
 * BusinessExecutor.execute. Two of them pass a caller-built request straight through. The rest
 * build the request here and set a target id (user, community or feed) in the entity's regula; for
 * reporting and commenting they also copy text fields into the request.
 */
package com.zenrelin.huijia.business;

import com.zenrelin.huijia.net.business.community.CommunityNeighborsGetBusinessEntity;
import com.zenrelin.huijia.net.business.community.CommunityNeighborsGetRequest;
import com.zenrelin.huijia.net.business.community.RepostUserPostBusinessEntity;
import com.zenrelin.huijia.net.business.community.RepostUserPostRequest;
import com.zenrelin.huijia.net.business.community.UsersDetailGetBusinessEntity;
import com.zenrelin.huijia.net.business.community.UsersDetailGetRequest;
import com.zenrelin.huijia.net.business.community.UsersJoinCommunityPostBusinessEntity;
import com.zenrelin.huijia.net.business.community.UsersJoinCommunityPostRequest;
import com.zenrelin.huijia.net.business.community.UsersUserIdGetBusinessEntity;
import com.zenrelin.huijia.net.business.community.UsersUserIdGetRequest;
import com.zenrelin.huijia.net.business.forum.FeedAddCommentPostBusinessEntity;
import com.zenrelin.huijia.net.business.forum.FeedAddCommentPostRequest;

public class CommunityExecutor extends BusinessExecutor {

    /**
     * 获取用户详情
     */
    public static String sendGetUserDetail(UsersDetailGetRequest request, IExecutorCallback callback) {
        // The caller's request is passed through without changes.
        UsersDetailGetBusinessEntity entitiy = new UsersDetailGetBusinessEntity(request);
        return execute(entitiy, callback);
    }

    /**
     * 加入社区
     */
    public static String sendJoinCommunity(UsersJoinCommunityPostRequest request, IExecutorCallback callback) {
        // Like sendGetUserDetail, the request is used as given.
        UsersJoinCommunityPostBusinessEntity entitiy = new UsersJoinCommunityPostBusinessEntity(request);
        return execute(entitiy, callback);
    }

    /**
     * 获取用户详情
     */
    public static String sendGetUserInfo(String userID, IExecutorCallback callback) {
        UsersUserIdGetRequest requset = new UsersUserIdGetRequest();
        UsersUserIdGetBusinessEntity entity = new UsersUserIdGetBusinessEntity(requset);
        // The user id reaches the entity only through regula; the request stays empty.
        entity.regula = userID;
        return execute(entity, callback);
    }

    /**
     * 获取邻居用户
     */
    public static String sendGetNeighbors(String community_id, IExecutorCallback callback) {
        CommunityNeighborsGetRequest request = new CommunityNeighborsGetRequest();
        CommunityNeighborsGetBusinessEntity entity = new CommunityNeighborsGetBusinessEntity(request);
        // Same shape as sendGetUserInfo, with the community id in regula.
        entity.regula = community_id;
        return execute(entity, callback);
    }

    /**
     * 举报用户
     */
    public static String sendReportUser(String userID, String reportReason, IExecutorCallback callback) {
        RepostUserPostRequest request = new RepostUserPostRequest();
        // The reason goes in the request, while the reported user's id goes in regula on the
        // entity.
        request.report_reason = reportReason;
        RepostUserPostBusinessEntity entity = new RepostUserPostBusinessEntity(request);
        entity.regula = userID;
        return execute(entity, callback);
    }

    /**
     * 添加评论
     */
    public static String sendAddComment(String content, int userID, String feed_id, IExecutorCallback callback) {
        FeedAddCommentPostRequest request = new FeedAddCommentPostRequest();
        request.content = content;
        // The replied-to user is an int in the request; the feed id is a string set in regula.
        request.reply_user_id = userID;
        FeedAddCommentPostBusinessEntity entity = new FeedAddCommentPostBusinessEntity(request);
        entity.regula = feed_id;
        return execute(entity, callback);
    }

}
