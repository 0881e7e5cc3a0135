/*
 * Shows one discussion topic as a header (title, description, participant count, linked activity,
 * image) above a pull-to-refresh list of its posts. onCreate reads the intent, then either waits
 * on a pending executor result or asks TopicFeedCache for the first page. Both paths report to
 * mServiceCallback, which reattaches the list listener, decides whether more pages can be pulled,
 * and redraws the header or the rows. The header, the adapter and every callback read from mCache,
 * so the cache is the shared state behind all views. Posting a topic, or coming back from other
 * pages with certain result codes, sets dataRefresh, which is handed back to the caller on exit.
 */
package com.zenrelin.huijia.view.forum;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.ExcutorResult;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.business.ShareExecutor;
import com.zenrelin.huijia.component.adapter.CommonAdapter;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.forum.model.FeedListCommentModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.net.business.share.TopicShareRequest;
import com.zenrelin.huijia.third.view.XListView;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.DateUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.util.ShareUtil;
import com.zenrelin.huijia.util.expression.TextAutoLink;
import com.zenrelin.huijia.view.active2.componet.ActiveViewUtils;
import com.zenrelin.huijia.view.forum.cache.TopicFeedCache;
import com.zenrelin.huijia.view.forum.component.ForumViewUtils;
import com.zenrelin.huijia.view.forum.component.PostFeedEntryModel;

/**
 * 讨论组话题列表
 *
 */
public abstract class TopicFeedActivity extends BaseActivity {
    public static final String ENTRY_KEY_FEED_REF_ID = "ENTRY_KEY_FEED_REF_ID";//执行需要加载的话题ID
    public static final String ENTRY_KEY_FEED_TYPE = "ENTRY_KEY_FEED_TYPE";//执行需要加载的话题类型
    public static final String ENTRY_KEY_FROM = "ENTRY_KEY_FROM";//话题的入口来源
    public static final int REQUEST_CODE_POST_FEED = 103;//发布话题请求
    private CommonAdapter<FeedListDataModel> adapter;
    /**
     * Topic reference id from the intent, 0 when absent. It is sent with every request to
     * TopicFeedCache.
     */
    private int buz_ref_id;
    /**
     * Holds the title info, the loaded feed list, totalCount and pageCount. The header, the
     * adapter and both callbacks read from it.
     */
    private TopicFeedCache mCache;
    /**
     * Inflated in initView, filled by refreshHeader and added to the list in buildView, so
     * initView must run before both of them.
     */
    private View headerView;
    private XListView mListView;
    /**
     * prepareData always overwrites the 9 here, falling back to 1 when the intent has no type. The
     * value is used both for requests and for new posts.
     */
    private int buz_feed_type = 9;
    /**
     * Only forwarded, as topic_from, when the post screen is opened.
     */
    private int buz_from = 2;//话题的来源，默认是2
    /**
     * Post button. A first-load failure hides it, and any later successful response shows it
     * again.
     */
    private TextView forum_jumptojoin_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because it sets buz_ref_id, buz_feed_type and buz_from, which every
        // later request uses.
        String executorKey = prepareData();//从上一个页面获取需要传递的参数
        //初始化view
        mCache = new TopicFeedCache();
        View pageBaseView = getLayoutInflater().inflate(R.layout.forum_feed_activity_layout,
                null);
        setContentView(pageBaseView);
        startLoading();  //显示加载中的界面
        initView(pageBaseView);//初始化列表和发表按钮
        // getStringExtra gives null when no SERVICE_KEY was passed. TextUtils.isEmpty treats null
        // like an empty key, so in either case a fresh first-page request is sent instead of
        // joining a pending executor.
        if (!TextUtils.isEmpty(executorKey)) {
            ExcutorResult.registWaitingQueue(executorKey, mServiceCallback);
        } else {
            mCache.sendService(buz_ref_id, buz_feed_type, false,
                    mServiceCallback);
        }
        // The header, listeners and adapter are built after the request starts. The success
        // callback calls adapter.notifyDataSetChanged, so it depends on this step having run
        // before it is invoked.
        buildView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only finds views and wires the post button. It reads no data, so it can run before any
     * response arrives.
     */
    private void initView(View pageBaseView) {
        headerView = getLayoutInflater().inflate(R.layout.
                        forum_feed_activity_head_layout,
                null);
        mListView = (XListView) pageBaseView.findViewById(R.id.lv_topic_feed_list);
        // Load-more stays off until a successful response shows that fewer items are held than
        // totalCount.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        forum_jumptojoin_button = (TextView) pageBaseView.findViewById(R.id.forum_jumptojoin_button);
        forum_jumptojoin_button.setOnClickListener(creatFeed);
    }

    private String prepareData() {
        // These defaults are set before the intent is read, so a missing intent still leaves id 0,
        // type 1 and source 2, the same values used as extra fallbacks.
        buz_ref_id = 0;
        buz_feed_type = 1;
        buz_from = 2;
        String executorKey = "";
        Intent intent = getIntent();
        if (intent != null) {
            buz_ref_id = intent.getIntExtra(ENTRY_KEY_FEED_REF_ID, 0);
            buz_feed_type = intent.getIntExtra(ENTRY_KEY_FEED_TYPE, 1);
            buz_from = intent.getIntExtra(ENTRY_KEY_FROM, 2);
            executorKey = intent.getStringExtra("SERVICE_KEY");
        }
        return executorKey;
    }

    private void buildView() {
        refreshHeader();
        // Shows the share button; initTitleView in refreshHeader leaves it as it is.
        initTitleView(true, true, mCache.mTitleInfo.title);
        mListView.addHeaderView(headerView);
        // Refresh and load-more events go through mIXListViewListener, which detaches itself while
        // a request is running.
        mListView.setXListViewListener(mIXListViewListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Object ob = parent.getItemAtPosition(position);
                // Header rows also count as list positions, so the click checks the item's type
                // instead of indexing mCache.mFeedList directly.
                if (ob != null && ob instanceof FeedListDataModel) {
                    FeedListDataModel item = (FeedListDataModel) ob;
                    logAction(4, 4, item.feed_id);
                    ForumPageExchangeManager.exchangeFeedDetail(TopicFeedActivity.this, item.feed_id,
                            253);
                }
            }

        });
        // The adapter is given the mCache.mFeedList object itself. The callbacks only call
        // notifyDataSetChanged, so rows change only through changes to that same list.
        adapter = new CommonAdapter<FeedListDataModel>(TopicFeedActivity.this, mCache.mFeedList,
                R.layout.feed_info_item) {
            private View.OnClickListener commentClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the feed_id String that convert sets on the comment container.
                    // Any other tag is ignored.
                    if(v.getTag() != null && v.getTag() instanceof  String) {
                        String feed_id = (String) v.getTag();
                        // Comment taps log action 4 and open the detail page with the extra true
                        // argument, unlike a plain row click.
                        customLog(4);
                        ForumPageExchangeManager.exchangeFeedDetail(TopicFeedActivity.this, feed_id,
                                true, 253);
                    }
                }
            };

            @Override
            public void convert(ViewHolder viewHolder,
                                final FeedListDataModel data, Integer position) {
                // Rows are recycled, so most optional views below are set to VISIBLE in one branch
                // and GONE in the other, to clear state left by the previous row.
                ImageView icon = (ImageView) viewHolder
                        .getView(R.id.iv_home_lv_item_avatar);
                PictureUtil.displayRound(icon, data.post_user_info.avatar);
                ImageView iconTalent = (ImageView) viewHolder
                        .getView(R.id.iv_home_lv_item_volunteer);
                ForumViewUtils.setTalentIcon(iconTalent, data.post_user_info.verify_type);
                viewHolder.setText(R.id.tv_home_lv_item_name, data.post_user_info.name);
                viewHolder.setText(R.id.tv_home_lv_item_date,
                        DateUtil.getTimeString(data.created_at));
                viewHolder.setText(R.id.tv_home_lv_item_content, data.content);
                TextView tvContent = viewHolder.getView(R.id.tv_home_lv_item_content);
                // Null or empty content hides the text view. Otherwise TextAutoLink renders the
                // text from a SpannableString, together with the row's model.
                if (TextUtils.isEmpty(data.content)) {
                    tvContent.setVisibility(View.GONE);
                } else {
                    tvContent.setVisibility(View.VISIBLE);
                    SpannableString content = new SpannableString(data.content);
                    TextAutoLink.parseString(TopicFeedActivity.this,
                            tvContent, content, data);
                }
                LinearLayout thumbContainer= viewHolder.getView(R.id.ll_feed_item_thumb_container);
                thumbContainer.setOnClickListener(thumbClick);
                // The whole model is the tag, so thumbClick can read already_thumbup and pass the
                // same object on to listenThumb.
                thumbContainer.setTag(data);

                ForumViewUtils.setThumbedStatus(TopicFeedActivity.this,viewHolder.getView(R.id.ll_feed_item_thumb_container),
                        data.already_thumbup==1,data.thumbup_count);
                //评论数的按钮
                TextView tvCommentCount = viewHolder.getView(R.id.tv_dynamic_lv_item_comment);
                // A count of zero shows a word label instead of a number. For example, 7 comments
                // show "7".
                if(data.comment_count==0) {
                    tvCommentCount.setText("评论");
                }else
                    tvCommentCount.setText(""+data.comment_count);
                // 设置点击头像进入
                ForumViewUtils.iconClick(TopicFeedActivity.this, icon, data.post_user_id);

                LinearLayout picWraper = viewHolder.getView(R.id.ll_feed_item_images_wrapper);
                ForumViewUtils.createFeedImagesCubic(TopicFeedActivity.this,
                        data.pics, picWraper, data.content);
                //设置评论是否显示
                LinearLayout ll_feed_item_comment_container = viewHolder.getView(R.id.ll_feed_item_comment_container);
                // commentClick reads this feed_id tag to open the detail page.
                ll_feed_item_comment_container.setTag(data.feed_id);
                ll_feed_item_comment_container.setOnClickListener(commentClick);
                checkComment(viewHolder, data);

                // 设置话题标签
                View ll_feed_tag = viewHolder.getView(R.id.ll_feed_tag);
                if(data.tags!=null){
                    TextView tag0 = (TextView) ll_feed_tag.findViewById(R.id.tag_0);
                    TextView tag1 = (TextView) ll_feed_tag.findViewById(R.id.tag_1);
                    TextView tag2 = (TextView) ll_feed_tag.findViewById(R.id.tag_2);
                    // At most three tags are shown. For example, two tags fill tag_0 and tag_1 and
                    // hide tag_2, and any tag past the third is not displayed.
                    if(data.tags.length > 0) {
                        tag0.setText(data.tags[0]);
                        tag0.setVisibility(View.VISIBLE);
                    } else {
                        tag0.setVisibility(View.GONE);
                    }
                    if(data.tags.length > 1) {
                        tag1.setText(data.tags[1]);
                        tag1.setVisibility(View.VISIBLE);

                    } else {
                        tag1.setVisibility(View.GONE);
                    }
                    if(data.tags.length >2) {
                        tag2.setText(data.tags[2]);
                        tag2.setVisibility(View.VISIBLE);
                    }  else {
                        tag2.setVisibility(View.GONE);
                    }
                }
            }

            //评论的ui展开
            private void checkComment(ViewHolder viewHolder, FeedListDataModel data) {
                // Does nothing when the row layout has no comment_container.
                View commentContainer = viewHolder.getView(R.id.comment_container);
                if (commentContainer != null) {
                    // At most the first three comments are shown. For example, two comments fill
                    // comment_0 and comment_1 and hide comment_2. Because size is already above
                    // zero here, the first inner branch always shows comment_0.
                    if (data.comment_list != null && data.comment_list.size() > 0) {
                        commentContainer.setVisibility(View.VISIBLE);
                        TextView comment_0 = viewHolder.getView(R.id.comment_0);
                        if (data.comment_list.size() > 0) {
                            FeedListCommentModel commentModel_0 = data.comment_list.get(0);
                            buildComment(comment_0, commentModel_0);
                            comment_0.setVisibility(View.VISIBLE);
                        } else {
                            comment_0.setVisibility(View.GONE);
                        }
                        TextView comment_1 = viewHolder.getView(R.id.comment_1);
                        if (data.comment_list.size() > 1) {
                            FeedListCommentModel commentModel_1 = data.comment_list.get(1);
                            buildComment(comment_1, commentModel_1);
                            comment_1.setVisibility(View.VISIBLE);
                        } else {
                            comment_1.setVisibility(View.GONE);
                        }

                        TextView comment_2 = viewHolder.getView(R.id.comment_2);
                        if (data.comment_list.size() > 2) {
                            FeedListCommentModel commentModel_2 = data.comment_list.get(2);
                            buildComment(comment_2, commentModel_2);
                            comment_2.setVisibility(View.VISIBLE);
                        } else {
                            comment_2.setVisibility(View.GONE);
                        }
                    } else {
                        commentContainer.setVisibility(View.GONE);
                    }
                }
            }

            //设置评论内容这里
            private void buildComment(TextView comment, FeedListCommentModel commentModel) {
                // Builds "name: content" when there is no reply target, or "name, the replay
                // string, target: content" when there is one, then styles the four consecutive
                // parts.
                if (comment != null && commentModel != null) {
                    StringBuilder sb = new StringBuilder();
                    String comment_name = commentModel.post_name;
                    String rep = "";
                    String comment_replyName = "";
                    String comment_content = commentModel.content;
                    if (!TextUtils.isEmpty(commentModel.reply_to_name)) {
                        rep = " " + TopicFeedActivity.this.getString(R.string.replay) + " ";
                        comment_replyName = commentModel.reply_to_name + ": ";
                    } else {
                        comment_name = comment_name + ": ";
                    }

                    sb.append(comment_name).append(rep).append(comment_replyName).append(comment_content);
                    SpannableString spannableString = new SpannableString(sb.toString());
                    // Span bounds are running sums of the four part lengths. For example,
                    // post_name "Ann" with no reply gives "Ann: ", so length0=5. rep and replyName
                    // are empty, so length1=length2=5, and content "hi" gives length3=7. The
                    // result is 0-5 in one style, 5-7 in the other, and two empty spans between
                    // them.
                    int length0 = comment_name.length();
                    int length1 = length0 + rep.length();
                    int length2 = length1 + comment_replyName.length();
                    int length3 = length2 + comment_content.length();
                    // The name and the reply target use text_15_333333. The connector word and the
                    // content use text_15_999999.
                    spannableString.setSpan(new TextAppearanceSpan(TopicFeedActivity.this, R.style.text_15_333333), 0,
                            length0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(TopicFeedActivity.this, R.style.text_15_999999),
                            length0, length1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(TopicFeedActivity.this, R.style.text_15_333333),
                            length1, length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(TopicFeedActivity.this, R.style.text_15_999999),
                            length2, length3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    comment.setText(spannableString);
                }
            }

        };
        mListView.setAdapter(adapter);
    }

    //添加log
    private void customLog(int action) {
        // Logs the given action with a fixed second argument 3 and the topic's data_id, tying
        // every call to the current topic.
        logAction(action, 3,
                "" + mCache.mTitleInfo.data_id, "");
    }

    //标题栏右侧显示分享按钮
    @Override
    public void initTitleView(Boolean isShowLeftImageButton,
                              Boolean isShowRightImageButton, String titleText) {
        super.initTitleView(isShowLeftImageButton, isShowRightImageButton, titleText);
        // Runs after super on every call, so the right button shows the share icon whatever flags
        // are passed.
        ibTitleRight.setImageResource(R.drawable.common_share_icon);
    }

    //分享按钮逻辑
    @Override
    protected void onRightTitleImageButtonClick() {
        // 分享按钮
        showShareDialog();
    }

    // 显示分享的dialog
    private void showShareDialog() {
        String title = mCache.mTitleInfo.title;
        String description = mCache.mTitleInfo.content;
        // Uses a fixed description when the topic has no content.
        if (TextUtils.isEmpty(description)) {
            description = "邻居们交流、分享、互相帮助";
        }
        String url = mCache.mTitleInfo.shareURL;
        String[] items = new String[]{"微信好友", "朋友圈"};
        ShareUtil shareUtil = new ShareUtil(this, title, description, url, null, items);
        shareUtil.setShareSuccessCallBack(new ShareUtil.IShareSuccessCallBack() {

            @Override
            public void onSuccess() {
                // The server is told about a share only after it succeeds, using this device's
                // hardware symbol and the topic id. No callback is passed for that request.
                TopicShareRequest topicShareRequest = new TopicShareRequest();
                topicShareRequest.vid = EHomeApplication.getInstance().getHardwareSymbol();
                topicShareRequest.topicId = mCache.mTitleInfo.data_id + "";
                ShareExecutor.executeTopicShare(topicShareRequest, null);
            }
        });
        shareUtil.showShareDialog("分享给好友");
    }

    // 刷新头部view内容
    private void refreshHeader() {
        // Does nothing until title info exists. It is called from buildView and again on every
        // page-1 success, so the header follows the latest response.
        if (mCache.mTitleInfo != null) {
            ImageView topImage = (ImageView) headerView
                    .findViewById(R.id.forum_operate_image);
            TextView tv_operate_title = (TextView) headerView
                    .findViewById(R.id.tv_operate_title);
            TextView tv_operate_personnum = (TextView) headerView
                    .findViewById(R.id.tv_operate_personnum);
            TextView tv_operate_desc = (TextView) headerView
                    .findViewById(R.id.tv_operate_desc);
            TextView tv_active_desc = (TextView) headerView
                    .findViewById(R.id.tv_active_desc);

            tv_operate_title.setText(mCache.mTitleInfo.title);
            if (!TextUtils.isEmpty(mCache.mTitleInfo.content)) {
                tv_operate_desc.setText(mCache.mTitleInfo.content);
                tv_operate_desc.setVisibility(View.VISIBLE);
            } else {
                tv_operate_desc.setVisibility(View.GONE);
            }
            tv_operate_personnum.setVisibility(View.VISIBLE);
            // The person line is feed_total followed by two string resources.
            tv_operate_personnum.setText(mCache.mTitleInfo.feed_total
                    + getString(R.string.person)
                    + getString(R.string.community_now_discussing));
            View rl_active = headerView.findViewById(R.id.rl_active);
            // The linked-activity row shows only when ref_title is non-empty. Its tag holds
            // ref_id, which reletiveActivitClick reads.
            if (!TextUtils.isEmpty(mCache.mTitleInfo.ref_title)) {
                rl_active.setTag(mCache.mTitleInfo.ref_id);
                rl_active.setOnClickListener(reletiveActivitClick);
                tv_active_desc.setVisibility(View.VISIBLE);
                rl_active.setVisibility(View.VISIBLE);
                tv_active_desc.setText(mCache.mTitleInfo.ref_title);
            } else {
                rl_active.setVisibility(View.GONE);
            }

            // The top image shows only when a url exists, with default_img_small passed as its
            // fallback.
            if (!TextUtils.isEmpty(mCache.mTitleInfo.url)) {
                topImage.setVisibility(View.VISIBLE);
                PictureUtil.display(topImage, mCache.mTitleInfo.url,
                        R.drawable.default_img_small);
            } else {
                topImage.setVisibility(View.GONE);
            }
            // Passes false; initTitleView never hides the right button, so the share button stays.
            initTitleView(true, false, mCache.mTitleInfo.title);
        }
    }

    /**
     * 关联活动的点击
     */
    private View.OnClickListener reletiveActivitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            int activeId = 0;
            if (tag != null) {
                // Only an Integer tag logs the click and opens the activity detail. Any other tag
                // does nothing.
                if (tag instanceof Integer) {
                    activeId = (Integer) tag;
                    logAction(12,
                            1,
                            mCache.mTitleInfo.ref_id + "", "");
                    ActiveViewUtils.toActiveDetailActivity(
                            TopicFeedActivity.this, activeId + "");
                }
            }
        }
    };

    //刷新监听器
    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Detaching the listener stops a second refresh or load-more from starting while this
            // request runs. Both success and fail reattach it.
            mListView.setXListViewListener(null);
            mCache.sendService(buz_ref_id, buz_feed_type,
                    false, mServiceCallback);
        }

        @Override
        public void onLoadMore() {
            mListView.setXListViewListener(null);
            // The third argument is true only on this load-more path. First load, refresh and
            // retry all pass false.
            mCache.sendService(buz_ref_id, buz_feed_type, true,
                    mServiceCallback);
        }
    };

    //请求回调
    private IExecutorCallback mServiceCallback = new IExecutorCallback() {

        @Override
        public void success(ResponseData responseData) {
            // Any success makes the post button visible again, since a first-load failure hides
            // it.
            forum_jumptojoin_button.setVisibility(View.VISIBLE);
            mListView.stopLoadMore();
            mListView.stopRefresh();
            stopLoading();
            mListView.setXListViewListener(mIXListViewListener);
            // Load-more is offered only while fewer items are held than totalCount. For example,
            // 20 of 45 enables it, while 45 of 45 or a null list disables it.
            if (mCache.mFeedList != null
                    && mCache.mFeedList.size() < mCache.totalCount) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }
            // Page 1 means a fresh load or refresh, so the header is rebuilt and the list fully
            // redrawn. Later pages are only appended.
            if (mCache.pageCount == 1) {
                refreshHeader();
                adapter.notifyDataSetChanged();
            } else {
                // 加载更多的回调
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public boolean fail(ResponseData responseData) {
            mListView.stopLoadMore();
            mListView.stopRefresh();
            mListView.setXListViewListener(mIXListViewListener);
            // pageCount 0 means nothing has loaded yet, so a full-page error with a retry button
            // replaces the list. Once a page exists, only a toast is shown and the current list
            // stays.
            if (mCache.pageCount == 0) {
                forum_jumptojoin_button.setVisibility(View.GONE);
                //首次加载时连接错误的
                stopLoading(
                        responseData.resultMessage,
                        R.drawable.common_loading_icon_network_error,
                        "重新加载",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry shows the loading screen again and asks for a fresh first
                                // page.
                                startLoading();
                                mCache.sendService(buz_ref_id,
                                        buz_feed_type, false,
                                        mServiceCallback);
                            }
                        });
            } else {
                CommonUtil.showToast(responseData.resultMessage);
            }
            return true;
        }
    };

    //喜欢的逻辑
    private View.OnClickListener thumbClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof FeedListDataModel) {
                FeedListDataModel data = (FeedListDataModel) tag;
                // The log reflects the state before the click: 2 when the post was already thumbed
                // up, 1 otherwise. listenThumb then handles the change.
                if (data.already_thumbup == 1) {
                    customLog(2);
                } else {
                    customLog(1);
                }
                //喜欢的逻辑
                ForumViewUtils.listenThumb(TopicFeedActivity.this, v, (FeedListDataModel) tag, null);
            }
        }
    };

    //发表话题按钮的逻辑
    private View.OnClickListener creatFeed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PostFeedEntryModel entryModel = new PostFeedEntryModel();
            entryModel.type = buz_feed_type;
            // ref_id and ref_title come from the loaded title info. ref_title is the first topic
            // tag and stays unset when there are no tags.
            entryModel.ref_id = mCache.mTitleInfo.data_id;
            if (mCache.mTitleInfo.tags != null && mCache.mTitleInfo.tags.length > 0) {
                entryModel.ref_title = mCache.mTitleInfo.tags[0];
            }
            //话题来的给什么，这里返回什么
            entryModel.topic_from = buz_from;
            customLog(5);
            // 103 equals REQUEST_CODE_POST_FEED, so a RESULT_OK return from the post screen
            // reaches onActivityResult and triggers a refresh.
            ForumPageExchangeManager.jumpToPostFeed(TopicFeedActivity.this, entryModel, 103);
        }
    };
    /**
     * 标记当前是否有数据更新。如果有数据更新 在折回到父视图的时候需要刷新一次数据。
     */
    private boolean dataRefresh = false;

    //发表话题或从其他页面返回后刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, only the post request counts. Otherwise, result codes 52 and 53 count
        // whatever the request code. Every matching case sets dataRefresh and calls updateRefresh
        // on the list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_POST_FEED:
                    dataRefresh = true;
                    mListView.updateRefresh();
                    break;
            }
        } else {
            switch (resultCode) {
                case 52:
                    dataRefresh = true;
                    mListView.updateRefresh();
                    break;
                case 53:
                    dataRefresh = true;
                    mListView.updateRefresh();
                    break;
            }
        }
    }

    @Override
    protected void onLeftTitleImageButtonClick() {
        // The caller gets RESULT_OK with INTENT_REFRESH_KEY set to 1 only when something changed
        // here. Otherwise no result is set.
        if (dataRefresh) {
            // 数据变更需要刷新
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("INTENT_REFRESH_KEY", 1);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        super.onLeftTitleImageButtonClick();
    }

    @Override
    public void onBackPressed() {
        // Sets the same result as the title back button, so both exit paths report changes to the
        // caller.
        if (dataRefresh) {
            // 数据变更需要刷新
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("INTENT_REFRESH_KEY", 1);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
