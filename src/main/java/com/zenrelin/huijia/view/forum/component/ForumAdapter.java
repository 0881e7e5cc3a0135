/*
 * Binds a mixed list of forum rows to an AdapterView: each entry in mDatas is either a topic card
 * (FeedListActivityTopicModel), showing a header plus up to three of its feeds, or a single feed
 * (FeedListDataModel). getView picks the layout by the entry's class and fills it through
 * updateTitleView, updateFeedList and updateFeedItem. While filling, it stores ids or models as
 * view tags. The click listeners held as fields read those tags back, log through the fragment
 * when one was given, and then open the topic, feed detail or activity screen, or hand a thumb tap
 * to ForumViewUtils. Comment taps go to the listener supplied by the caller.
 */
package com.zenrelin.huijia.view.forum.component;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.net.business.forum.model.FeedListActivityTopicModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.util.DateUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.util.StringUtil;
import com.zenrelin.huijia.util.expression.TextAutoLink;
import com.zenrelin.huijia.view.active2.componet.ActiveViewUtils;
import com.zenrelin.huijia.view.forum.ForumMainFragment;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;

import java.util.List;

public class ForumAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * getCount or getView; setDatas swaps the reference.
     */
    private List<Object> mDatas;
    private BaseActivity mContext;
    private OnClickListener mCommentClickListener;
    /**
     * May be null; every listener checks it before logging, and navigation still happens without
     * it.
     */
    private ForumMainFragment mForumMainFragment;

    public ForumAdapter(List<Object> datas, BaseActivity context, OnClickListener clickListener, ForumMainFragment forumMainFragment) {
        mDatas = datas;
        mContext = context;
        mCommentClickListener = clickListener;
        mForumMainFragment = forumMainFragment;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int index) {
        return mDatas.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when entries are inserted or removed.
        return position;
    }

    /**
     * Both row kinds report the same default view type, so a recycled convertView given to getView
     * may carry either layout; getView checks for the header view to tell which.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null for entries of any other class, in which case getView returns null.
        ViewHolder viewHolder = null;
        Object item = getItem(position);
        if (item instanceof FeedListActivityTopicModel) {
            FeedListActivityTopicModel info = (FeedListActivityTopicModel) item;
            viewHolder = ViewHolder.getInstance(mContext, convertView, parent, R.layout.forum_feed_activity_item_layout, position);
            // The header view only exists in the topic layout, so its absence means the recycled
            // view came from a single-feed row and the holder is rebuilt with resetInstance for
            // the topic layout.
            View headerView = viewHolder.getView(R.id.forum_feed_activity_head_view);
            if (headerView == null) {
                viewHolder = ViewHolder.resetInstance(mContext, convertView, parent, R.layout.forum_feed_activity_item_layout, position);
                headerView = viewHolder.getView(R.id.forum_feed_activity_head_view);
            }
            // If even the rebuilt view lacks the header, the row is returned without being filled.
            if (headerView != null) {
                updateTitleView(headerView, info);
                updateFeedList(viewHolder, info);
                TextView see_all = viewHolder.getView(R.id.feed_see_all);
                // The topic id is stored as a boxed Integer tag, which checkAllClickListener
                // requires before it navigates.
                see_all.setTag(info.topic_id);
                see_all.setOnClickListener(checkAllClickListener);
            }

        } else if (item instanceof FeedListDataModel) {
            viewHolder = ViewHolder.getInstance(mContext, convertView, parent, R.layout.feed_info_item, position);
            // Here the header view means the opposite: the recycled view came from a topic card,
            // so a feed_info_item holder is built with resetInstance instead.
            View headerView = viewHolder.getView(R.id.forum_feed_activity_head_view);
            if (headerView != null) {
                viewHolder = ViewHolder.resetInstance(mContext, convertView, parent, R.layout.feed_info_item, position);
            }
            FeedListDataModel data = (FeedListDataModel) item;
            // Author name, avatar, avatar click and verify icon are skipped when post_user_info is
            // null.
            if (data.post_user_info != null) {
                viewHolder.setText(R.id.tv_home_lv_item_name, data.post_user_info.name);
                ImageView ivAvatar = viewHolder.getView(R.id.iv_home_lv_item_avatar);
                PictureUtil.displayRound(ivAvatar, data.post_user_info.avatar, R.drawable.user_logo2);
                ForumViewUtils.iconClick(mContext, ivAvatar, data.post_user_info.user_id);
                ForumViewUtils.setTalentIcon((ImageView) viewHolder.getView(R.id.iv_home_lv_item_volunteer), data.post_user_info.verify_type);
            }
            viewHolder.setText(R.id.tv_home_lv_item_date, DateUtil.getTimeString(data.created_at));
            TextView tvContent = viewHolder.getView(R.id.tv_home_lv_item_content);
            // Empty or null content hides the text view. Otherwise TextAutoLink builds linked text
            // from a SpannableString of the content, and the view is made visible again because a
            // recycled row may have been hidden.
            if (TextUtils.isEmpty(data.content)) {
                tvContent.setVisibility(View.GONE);
            } else {
                TextAutoLink.parseString(mContext, tvContent, new SpannableString(data.content), data);
                viewHolder.getView(R.id.tv_home_lv_item_content).setVisibility(View.VISIBLE);
            }
            ForumMainFragment.createFeedImages(mContext, data.pics, (LinearLayout) viewHolder.getView(R.id.ll_feed_item_images_wrapper), data.content);
            TextView commentView = viewHolder.getView(R.id.tv_dynamic_lv_item_comment);
            // A zero count shows the label string instead of a number; for example 0 gives "评论"
            // and 5 gives "5".
            commentView.setText(data.comment_count == 0 ? "评论" : "" + data.comment_count);
            // 点赞
            LinearLayout thumbText = viewHolder.getView(R.id.ll_feed_item_thumb_container);
            // The whole model is the tag because thumbClick reads already_thumbup and feed_id from
            // it.
            thumbText.setTag(data);
            thumbText.setOnClickListener(thumbClick);
            ForumViewUtils.setThumbedStatus(mContext, thumbText, data.already_thumbup == 1, data.thumbup_count);
            // 评论
            LinearLayout comment_container = viewHolder.getView(R.id.ll_feed_item_comment_container);
            // For single-feed rows the comment listener gets the FeedListDataModel as tag, while
            // feed rows inside a topic card tag this container with the feed id String.
            comment_container.setTag(data);
            comment_container.setOnClickListener(mCommentClickListener);
            // tags
            View ll_feed_tag = viewHolder.getView(R.id.ll_feed_tag);
            // There are three fixed tag views, which tags[0..2] fill in order; a slot beyond the
            // array length is hidden. For tags of length 2, tag_0 and tag_1 show and tag_2 is
            // gone. Entries past the third are not shown, and a null array leaves all three views
            // as they were.
            if (data.tags != null) {
                TextView tag_0 = (TextView) ll_feed_tag.findViewById(R.id.tag_0);
                TextView tag_1 = (TextView) ll_feed_tag.findViewById(R.id.tag_1);
                TextView tag_2 = (TextView) ll_feed_tag.findViewById(R.id.tag_2);
                if (data.tags.length > 0) {
                    tag_0.setText(data.tags[0]);
                    tag_0.setVisibility(View.VISIBLE);
                } else {
                    tag_0.setVisibility(View.GONE);
                }
                if (data.tags.length > 1) {
                    tag_1.setText(data.tags[1]);
                    tag_1.setVisibility(View.VISIBLE);
                } else {
                    tag_1.setVisibility(View.GONE);
                }
                if (data.tags.length > 2) {
                    tag_2.setText(data.tags[2]);
                    tag_2.setVisibility(View.VISIBLE);
                } else {
                    tag_2.setVisibility(View.GONE);
                }
            }
        }

        // The holder's root view is returned, and the list hands it back as convertView when it
        // recycles the row.
        return viewHolder != null ? viewHolder.getConvertView() : null;
    }

    /**
     * Fills the topic header with the title, the participant line, the optional related-activity
     * row and the first picture as the top image.
     */
    private void updateTitleView(View headerView, FeedListActivityTopicModel info) {
        ImageView top_Image = (ImageView) headerView.findViewById(R.id.forum_operate_image);
        TextView tv_operate_title = (TextView) headerView.findViewById(R.id.tv_operate_title);
        TextView tv_operate_personnum = (TextView) headerView.findViewById(R.id.tv_operate_personnum);
        TextView tv_operate_desc = (TextView) headerView.findViewById(R.id.tv_operate_desc);
        TextView tv_active_desc = (TextView) headerView.findViewById(R.id.tv_active_desc);

        tv_operate_title.setText(info.title);
        tv_operate_desc.setVisibility(View.GONE);
        View rl_active = headerView.findViewById(R.id.rl_active);
        // The activity row is hidden when there is no activity, or when it has no title, no id, or
        // the id "0". Otherwise its tag is the id parsed by StringUtil.toInt, which
        // reletiveActivitClick expects as an Integer.
        if (info.activity == null || TextUtils.isEmpty(info.activity.activity_title) || TextUtils.isEmpty(info.activity.activity_id) || "0".equals(info.activity.activity_id)) {
            rl_active.setVisibility(View.GONE);
        } else {
            rl_active.setTag(StringUtil.toInt(info.activity.activity_id));
            rl_active.setOnClickListener(reletiveActivitClick);
            tv_active_desc.setVisibility(View.VISIBLE);
            rl_active.setVisibility(View.VISIBLE);
            tv_active_desc.setText(info.activity.activity_title);
        }

        tv_operate_personnum.setVisibility(View.VISIBLE);
        // Joins the count with two string resources; for example, feed_total 12 gives "12"
        // followed by the person string and the discussing string.
        tv_operate_personnum.setText(info.feed_total + mContext.getString(R.string.person) + mContext.getString(R.string.community_now_discussing));

        // This later check looks only at activity and its title, so its result sets the final
        // visibility of rl_active and the activity text.
        if (info.activity == null || TextUtils.isEmpty(info.activity.activity_title)) {
            headerView.findViewById(R.id.rl_active).setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.rl_active).setVisibility(View.VISIBLE);
            tv_active_desc.setText(info.activity.activity_title);
        }
        // Only the first picture is used; with a null or empty pics list the image view is left
        // untouched.
        if (info.pics != null && info.pics.size() > 0) {
            PictureUtil.display(top_Image, info.pics.get(0).pic_url, R.drawable.default_img_big);
        }
    }

    /**
     * Shows at most the first three feeds of the topic in the fixed slots feed_1 to feed_3, and
     * hides the whole block when feed_list is null or empty. Each slot is tagged with its feed_id
     * so clickFeedDetail can open it. For example, two feeds show feed_1 and feed_2 with their
     * lines while feed_3 and feed_line_3 are set GONE; a fourth feed never appears.
     */
    private void updateFeedList(ViewHolder viewHolder, FeedListActivityTopicModel info) {
        if (info.feed_list == null || info.feed_list.size() <= 0) {
            viewHolder.getView(R.id.feed_activity_item_container).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.feed_activity_item_container).setVisibility(View.VISIBLE);
            View itemView;
            View itemline;
            //(0)
            if (info.feed_list.size() > 0) {
                itemView = viewHolder.getView(R.id.feed_1);
                itemView.setVisibility(View.VISIBLE);
                FeedListDataModel itemData = info.feed_list.get(0);
                itemView.setTag(itemData.feed_id);
                updateFeedItem(itemView, itemData);
                itemView.setOnClickListener(clickFeedDetail);
                itemline = viewHolder.getView(R.id.feed_line_1);
                itemline.setVisibility(View.VISIBLE);
            } else {
                itemView = viewHolder.getView(R.id.feed_1);
                itemView.setVisibility(View.GONE);
            }
            //(1)
            if (info.feed_list.size() > 1) {
                itemView = viewHolder.getView(R.id.feed_2);
                itemView.setVisibility(View.VISIBLE);
                FeedListDataModel itemData = info.feed_list.get(1);
                itemView.setTag(itemData.feed_id);
                updateFeedItem(itemView, itemData);
                itemView.setOnClickListener(clickFeedDetail);
                itemline = viewHolder.getView(R.id.feed_line_2);
                itemline.setVisibility(View.VISIBLE);
            } else {
                itemView = viewHolder.getView(R.id.feed_2);
                itemline = viewHolder.getView(R.id.feed_line_2);
                itemline.setVisibility(View.GONE);
                itemView.setVisibility(View.GONE);
            }
            //(2)
            if (info.feed_list.size() > 2) {
                itemView = viewHolder.getView(R.id.feed_3);
                itemView.setVisibility(View.VISIBLE);
                FeedListDataModel itemData = info.feed_list.get(2);
                itemView.setTag(itemData.feed_id);
                updateFeedItem(itemView, itemData);
                itemView.setOnClickListener(clickFeedDetail);
                viewHolder.getView(R.id.feed_line_3).setVisibility(View.VISIBLE);

            } else {
                itemView = viewHolder.getView(R.id.feed_3);
                viewHolder.getView(R.id.feed_line_3).setVisibility(View.GONE);
                itemView.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Binds one feed inside a topic card by finding child views directly rather than through the
     * holder. It expects data.post_user_info to be non-null, since its fields are read without a
     * check.
     */
    private void updateFeedItem(View itemRoot, FeedListDataModel data) {
        ImageView icon = (ImageView) itemRoot.findViewById(R.id.iv_home_lv_item_avatar);
        PictureUtil.displayRound(icon, data.post_user_info.avatar, R.drawable.user_logo2);
        ImageView talent_icon = (ImageView) itemRoot.findViewById(R.id.iv_home_lv_item_volunteer);
        ForumViewUtils.setTalentIcon(talent_icon, data.post_user_info.verify_type);
        TextView tv_home_lv_item_name = (TextView) itemRoot.findViewById(R.id.tv_home_lv_item_name);
        TextView tv_home_lv_item_date = (TextView) itemRoot.findViewById(R.id.tv_home_lv_item_date);
        TextView tv_home_lv_item_content = (TextView) itemRoot.findViewById(R.id.tv_home_lv_item_content);

        tv_home_lv_item_name.setText(data.post_user_info.name);
        tv_home_lv_item_date.setText(DateUtil.getTimeString(data.created_at));
        // Plain text is set first and then replaced by the linked version when the content is
        // non-empty.
        tv_home_lv_item_content.setText(data.content);
        if (TextUtils.isEmpty(data.content)) {
            tv_home_lv_item_content.setVisibility(View.GONE);
        } else {
            tv_home_lv_item_content.setVisibility(View.VISIBLE);
            TextAutoLink.parseString(mContext, tv_home_lv_item_content, new SpannableString(data.content), data);
        }
        // 点赞
        LinearLayout feed_Container = (LinearLayout) itemRoot.findViewById(R.id.ll_feed_item_thumb_container);
        feed_Container.setTag(data);
        feed_Container.setOnClickListener(thumbClick);
        ForumViewUtils.setThumbedStatus(mContext, feed_Container, data.already_thumbup == 1, data.thumbup_count);
        // 评论
        TextView tvCommentCount = (TextView) itemRoot.findViewById(R.id.tv_dynamic_lv_item_comment);
        tvCommentCount.setText(data.comment_count == 0 ? "评论" : "" + data.comment_count);

        LinearLayout comment_container = (LinearLayout) itemRoot.findViewById(R.id.ll_feed_item_comment_container);
        comment_container.setTag(data.feed_id);
        comment_container.setOnClickListener(mCommentClickListener);
        // The avatar click here uses post_user_id, whereas single-feed rows use
        // post_user_info.user_id.
        ForumViewUtils.iconClick(mContext, icon, data.post_user_id);

        // set images
        LinearLayout picWraper = (LinearLayout) itemRoot.findViewById(R.id.ll_feed_item_images_wrapper);
        // Feeds inside a topic card use the horizontal scroll image strip, while single-feed rows
        // use ForumMainFragment.createFeedImages.
        ForumViewUtils.createFeedImageHorizontalScrollView(mContext, data.pics, picWraper, data.content);
        itemRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Only an Integer tag, the topic id set in getView, is acted on; other tags are ignored. It
     * logs through the fragment if one is present, then opens the topic feed screen with the fixed
     * arguments shown.
     */
    private OnClickListener checkAllClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                int topicId = (int) v.getTag();
                if (null != mForumMainFragment) {
                    mForumMainFragment.logAction(8, 3, "" + topicId);
                }
                ForumPageExchangeManager.exchangeTopicFeedActivity(mContext, topicId, 9, 254);
            }
        }
    };
    /**
     * Only String tags, the feed ids set by updateFeedList, open the feed detail; the logging step
     * is skipped when there is no fragment.
     */
    private OnClickListener clickFeedDetail = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object ob = v.getTag();
            if (ob != null && ob instanceof String) {
                String feedID = (String) ob;
                if (mForumMainFragment != null) {
                    mForumMainFragment.logAction(4, 4, feedID);
                }
                ForumPageExchangeManager.exchangeFeedDetail(mContext, feedID, 253);
            }
        }
    };

    /**
     * Expects the Integer activity id set in updateTitleView, and turns it back into a String for
     * the detail screen.
     */
    private OnClickListener reletiveActivitClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Integer) {
                int activeId = (int) tag;
                if (null != mForumMainFragment) {
                    mForumMainFragment.logAction(12, 1, "" + activeId);
                }
                ActiveViewUtils.toActiveDetailActivity(mContext, "" + activeId, 7);
            }
        }
    };
    /**
     * Logs one code when the feed is already thumbed and another when it is not, reading the state
     * before listenThumb runs, then passes the tapped view and model to
     * ForumViewUtils.listenThumb.
     */
    private OnClickListener thumbClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof FeedListDataModel) {
                FeedListDataModel data = (FeedListDataModel) tag;
                if (mForumMainFragment != null) {
                    if (data.already_thumbup == 1) {
                        mForumMainFragment.logAction(2, 4, data.feed_id);
                    } else {
                        mForumMainFragment.logAction(1, 4, data.feed_id);
                    }
                }
                ForumViewUtils.listenThumb(mContext, v, (FeedListDataModel) tag, null);
            }
        }
    };

    /**
     * Replaces the list reference only; the view shows the new rows after notifyDataSetChanged is
     * called.
     */
    public void setDatas(List<Object> datas) {
        mDatas = datas;
    }
}
