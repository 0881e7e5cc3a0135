/*
 * Holds one comment on a feed as the server sends it: the ids of the comment, the feed, its author
 * and the replied-to user, then the text, timestamps and display names. Most values arrive as
 * Strings, including thumbup_count and status, while already_thumbup is an int flag. clone runs
 * the inherited clone and replaces no field.
 */
package com.zenrelin.huijia.net.business.forum.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

/**
 * 动态列表评论返回实体类
 */

public class FeedListCommentModel extends BusinessBean implements Serializable {

    /*
     * 动态评论编号
     */
    public String fc_id = "";
    /*
     * 动态编号
     */
    public String feed_id = "";
    /*
     * 发布该动态评论的用户编号
     */
    public String user_id = "";
    /*
     * 被回复人id
     */
    public String reply_user_id = "";
    /*
     * 评论内容
     */
    public String content = "";
    /*
     * 赞的数量
     */
    public String thumbup_count = "";
    /*
     * 状态标示，屏蔽后是1
     */
    public String status = "";
    /*
     * 发布时间
     */
    public String created_at = "";
    /*
     * 用户名
     */
    public String post_name = "";
    /*
     * 被回复人名
     */
    public String reply_to_name = "";
    /*
     * 发布该评论的用户头像链接
     */
    public String avatar_url = "";
    /*
     * 是否赞过
     */
    public int already_thumbup = 0;

    @Override
    public FeedListCommentModel clone() {
        FeedListCommentModel cloneObject = null;
        try {
            // A CloneNotSupportedException is logged and turns into a null result, so callers must
            // allow for a null copy.
            cloneObject = (FeedListCommentModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }


}
