/*
 * Models one feed entry, the element type of every feed list in this package, including the user
 * feed response, activity feeds and topic feeds. It holds the text, type, counters and author as a
 * User, plus lists of pictures, comments, thumb-up users and mentions. clone takes the inherited
 * clone and then replaces each nested object in the copy: post_user_info through User.clone, and
 * the four lists pics, comment_list, thumbup_list and ats through CommonUtil.cloneList. tags and
 * the scalar fields are not touched after the inherited clone.
 */
package com.zenrelin.huijia.net.business.forum.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.net.business.model.PicDataModel;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表返回实体类
 * 活动下的动态列表数据结构，各个接口的动态列表一样
 */

public class FeedListDataModel extends BusinessBean {

    /*
     * 动态主键
     */
    public String feed_id = "";
    /*
     * 动态发表用户编号
     */
    public String post_user_id = "";
    /*
     * 动态内容
     */
    public String content = "";
    /*
     * 动态类型：1是图片2是图文
     */
    public int feed_type = 0;
    /*
     * 分享次数
     */
    public int share_count = 0;
    /*
     * 评论次数
     */
    public int comment_count = 0;
    /*
     * 点赞个数
     */
    public int thumbup_count = 0;
    /*
     * 动态发布时间
     */
    public String created_at = "";
    /*
     * 发布人信息
     */
    public User post_user_info = new User();
    /*
     * 动态图片列表（数据结构同PicDataModel）
     */
    public List<PicDataModel> pics = new ArrayList<>();
    /*
     * 评论列表（数据结构同FeedListCommentModel）
     */
    public List<FeedListCommentModel> comment_list = new ArrayList<>();
    /*
     * 是否已点赞。0：未点赞；1：已点赞
     */
    public int already_thumbup = 0;
    /*
     * 用户是否已经收藏该动态。0：未收藏；1：已收藏
     */
    public int already_fav = 0;
    /*
     * 赞过用户列表（数据结构同FeedListThumbupModel）
     */
    public List<FeedListThumbupModel> thumbup_list = new ArrayList<>();
    /*
     * 动态单页链接
     */
    public String share_url = "";
    /*
     * 标签
     */
    public String[] tags = new String[]{};
    /*
     * 被@人列表
     */
    public List<FeedListAtsModel> ats = new ArrayList<>();
    /*
     * 参考动态id
     */
    public int ref_id = 0;

    @Override
    public FeedListDataModel clone() {
        FeedListDataModel cloneObject = null;
        try {
            cloneObject = (FeedListDataModel) super.clone();
            // A null nested field is skipped rather than copied, so the clone keeps whatever
            // super.clone gave for it.
            if (post_user_info != null) {
                cloneObject.post_user_info = post_user_info.clone();
            }
            if (pics != null) {
                cloneObject.pics = CommonUtil.cloneList(pics);
            }
            if (comment_list != null) {
                // comment_list holds FeedListCommentModel, thumbup_list holds
                // FeedListThumbupModel, and ats holds FeedListAtsModel. Each of those classes
                // overrides clone and returns null when its inherited clone fails.
                cloneObject.comment_list = CommonUtil.cloneList(comment_list);
            }
            if (thumbup_list != null) {
                cloneObject.thumbup_list = CommonUtil.cloneList(thumbup_list);
            }
            if (ats != null) {
                cloneObject.ats = CommonUtil.cloneList(ats);
            }
        } catch (CloneNotSupportedException e) {
            // If the inherited clone fails, the error is logged and null is returned, and none of
            // the nested replacements run.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
