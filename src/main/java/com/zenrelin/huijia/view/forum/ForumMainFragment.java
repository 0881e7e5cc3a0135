/*
 * Shows a neighbourhood feed list: either the community home feed, with a banner and a post
 * button, or one user's own feed, and swaps in login, verification or choose-community panels
 * according to the user's status. A ForumCache created in onAttach holds the feed list, banner
 * topics and paging counters. onCreate configures it with the page type, the user id and
 * serverfeedListCallback, and the ForumAdapter is built directly over its dataList.
 * Pull-to-refresh and load-more call sendService on the cache; the callback then re-arms the list
 * listener and updates the banner, the post button and the adapter, or shows an empty or error
 * state. processUser turns the login status and the chosen community into an action code, and
 * dispatchUserStatus applies that code to the views; it runs on build, resume, un-hide and after a
 * login result. The public static createFeedImages lays feed pictures out in rows of three.
 */
package com.zenrelin.huijia.view.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.AlertDialogManager;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.activity.WebActivity;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.base.BaseFragment;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.IExecuteResultListener;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.forum.model.FeedListActivityTopicModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListPicModel;
import com.zenrelin.huijia.net.business.model.PicDataModel;
import com.zenrelin.huijia.third.chooseimages.bean.Photo;
import com.zenrelin.huijia.third.view.XListView;
import com.zenrelin.huijia.third.view.XListView.IXListViewListener;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.util.StringUtil;
import com.zenrelin.huijia.util.WebUtil;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.zenrelin.huijia.view.account.util.UserStatusGuideForwardUtil;
import com.zenrelin.huijia.view.forum.component.BannerProcessor;
import com.zenrelin.huijia.view.forum.component.ForumAdapter;
import com.zenrelin.huijia.view.forum.component.ForumCache;
import com.zenrelin.huijia.view.forum.component.PostFeedEntryModel;
import com.zenrelin.huijia.view.home.ViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class ForumMainFragment extends BaseFragment implements OnClickListener {

    /**
     * createFeedImages starts a new row whenever the image index modulo this value is zero, so
     * indexes 0, 3 and 6 each begin a row.
     */
    public static final int FEED_LINE_IMAGES_COUNT = 3;// 每一行最多的图片数
    /**
     * Feeds whose id starts with this prefix are checked by isNoPostDynamic; tapping such a row or
     * its comment button shows a hint instead of opening the feed detail.
     */
    public static final String LOCAL_NO_POST_DYNAMIC_ID_PREFIX = "localNoPostDynamic";

    /**
     * Passed to the login, verification and invite-code screens; a RESULT_OK for this code makes
     * onActivityResult rebuild the view for the new user status.
     */
    private final static int PROCESS_LOIGN_RESULT = 255;// 登陆、验证等回调
    private final static int REQUEST_DYNAMIC_DETAIL = 13;//跳转详情
    private final static int REQUEST_POST_FEED = 11;// 跳转发布动态页面
    private final static int REQUEST_POST_FEED_FOR_ACTIVE = 15;// 跳转发布动态页面
    private final static int MESSAGE_POST_DYNAMIC = 40;// 发布动态
    /**
     * Sent with every feed-detail launch from list rows and comment buttons.
     */
    public static final int REQUEST_FEED_DETAIL = 253;//动态详情页面回调
    /**
     * A result for this code refreshes the list only when its extras carry INTENT_REFRESH_KEY
     * equal to 1.
     */
    public static final int REQUEST_TOPIC = 254;//话题页面回调

    /**
     * Root view inflated in onCreateView; it is handed to startLoading/stopLoading, and the title
     * bar and status panels are looked up inside it.
     */
    private ViewGroup contentView;
    private XListView lvList;

    private TextView btJumpToPost;// 跳转发动态

    private ForumAdapter adapter;

    /**
     * Created in onAttach so that it exists before onCreate configures it; the adapter shares its
     * dataList, so whatever the cache loads appears once the adapter is notified.
     */
    private ForumCache mForumCache;

    /**
     * Empty for the community feed; read from the arguments and compared with the current user's
     * id to choose between the "my" and "Ta" titles.
     */
    private String createUserId = "";

    private BaseActivity parentActivity;

	private String activeId = "";
	
    /**
     * Snapshot of the user at the last successful load; processUser compares the current user
     * against it and reloads everything (action 4) when they differ.
     */
    private User lastUserInfo = new User();

    /**
     * Created only for the community feed, which is why every use is null-checked.
     */
    private BannerProcessor mBannerProcessor;

    /**
     * Time in milliseconds of the last action-5 refresh, or 0 if there has been none; it limits
     * those refreshes to one every five minutes.
     */
    private long lastRefresh = 0;

	/**
	 * Set to true once and never reset in this class, so the different-community dialog appears at
	 * most once per fragment instance.
	 */
	private boolean alreadyShowIncorrectCommunity = false;//如果地点切换错误不多次提示
	
    /**
     * Each handler detaches this listener before sending a request, so no second pull can start
     * until serverfeedListCallback reattaches it in success or fail.
     */
    private IXListViewListener listViewListener = new IXListViewListener() {

        @Override
        public void onRefresh() {
            lvList.setXListViewListener(null);
			// Zeroing pageCount makes this a fresh refresh from the start; onLoadMore leaves the
			// count alone so the cache continues from where it stopped.
			mForumCache.pageCount = 0;
			mForumCache.sendService();
            logAction(9, 0, "");
        }

        @Override
        public void onLoadMore() {
            lvList.setXListViewListener(null);
            mForumCache.sendService();
        }

    };

    /**
     * Click handler for the button of the empty-feed placeholder set up in the success callback.
     */
    private OnClickListener noFeedListClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            jumpToCreateFeed();
        }
    };

    /**
     * Passed to the banner through setDragByUserNotify; it logs the drag whatever result value
     * arrives.
     */
    private IExecuteResultListener bannerDragListener = new IExecuteResultListener() {

        @Override
        public void execute(boolean result) {
            logAction(10, 0, "");
        }
    };

    /**
     * Attached only when the title's right button is visible, which happens only on the community
     * feed; it opens the chat for the current user's group and community.
     */
    private OnClickListener rightButtonClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            User user = EHomeApplication.getInstance().getNewUser();
            ForumPageExchangeManager.jumpToCommunityChat(getActivity(), "", user.group_id, user.community_name, 2);
        }
    };

    /**
     * Installed as the cache's viewCallback in onCreate; both branches first reattach the list
     * listener and stop both pull indicators, so the list is usable again after any response.
     */
    private IExecutorCallback serverfeedListCallback = new IExecutorCallback() {

        @Override
        public void success(ResponseData responseData) {
            lvList.setXListViewListener(listViewListener);
            lvList.stopLoadMore();
            lvList.stopRefresh();
            mOwnerActivity.stopLoading(contentView);
            mOwnerActivity.closeProgress();

            // A new snapshot here means the next processUser sees no user change and does not
            // trigger another full reload.
            lastUserInfo = EHomeApplication.getInstance().getNewUser().clone();

            // The feed counts as empty only when it has neither feed items nor banner topics; then
            // pulling is disabled and the placeholder offers a post button instead.
            if (mForumCache.dataList.size() == 0 && mForumCache.banner_topics.size() == 0) {//没有数据的状况
                parentActivity.stopLoading(contentView, "咦，你的小区好像没人说话唉\r\n和潜水的邻居打个招呼吧",
                        0, "发布互助", noFeedListClick);
                lvList.setPullLoadEnable(false);
                lvList.setPullRefreshEnable(false);
                refreshPostButton(false);
            } else {
                lvList.setPullLoadEnable(true);
                lvList.setPullRefreshEnable(true);
                refreshPostButton(true);

                // Overrides the line above: load-more stays enabled only while fewer items are
                // loaded than the server total, e.g. 20 of 45 enables it, 45 of 45 disables it.
                lvList.setPullLoadEnable(mForumCache.dataList.size() < mForumCache.totalCount ? true : false);
                updateBanner();

                // A pageCount of 1 marks a freshly loaded first page, which invalidates the whole
                // list; later pages only notify a change.
                if (mForumCache.pageCount != 1) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetInvalidated();
                }
            }
        }

        @Override
        public boolean fail(ResponseData responseData) {
            lvList.setXListViewListener(listViewListener);
            lvList.stopLoadMore();
            lvList.stopRefresh();

            // The error panel with a retry button replaces the list only when nothing is shown
            // yet; with items already visible a toast is shown and the list is kept.
            if (mForumCache.dataList == null || mForumCache.dataList.isEmpty()) {
                parentActivity.stopLoading(contentView, responseData.resultMessage,
                        R.drawable.common_loading_icon_network_error, "重新加载", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        parentActivity.startLoading(contentView);
						// Retry calls sendService without resetting pageCount, reusing the cache's
						// current paging state.
						mForumCache.sendService();
                    }
                });
            } else {
                CommonUtil.showToast(responseData.resultMessage);
            }

            return false;
        }
    };

    /**
     * The tag is either a whole feed model or a bare feed id string; only the model path can
     * recognise a locally unposted feed, while the string path always opens the detail.
     */
    private OnClickListener commentClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                if (v.getTag() instanceof FeedListDataModel) {
                    FeedListDataModel data = (FeedListDataModel) v.getTag();
                    if (isNoPostDynamic(data.feed_id)) {
                        parentActivity.showToast(R.string.no_post_dynamic_hint);
                    } else {
                        logAction(4, 4, data.feed_id);
                        ForumPageExchangeManager.exchangeFeedDetail(getActivity(), data.feed_id, true, REQUEST_FEED_DETAIL);
                    }

                } else if (v.getTag() instanceof String) {
                    String feed_id = (String) v.getTag();
                    logAction(4, 4, feed_id);
                    ForumPageExchangeManager.exchangeFeedDetail(getActivity(), feed_id, true, REQUEST_FEED_DETAIL);
                }
            }
        }
    };

    /**
     * Banner items with topic_type 1 open the topic feed and those with type 2 open their url in a
     * web page; any other type is ignored.
     */
    private OnClickListener adClick = new OnClickListener() {// 广告点击事件

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof FeedListActivityTopicModel) {
                FeedListActivityTopicModel data = (FeedListActivityTopicModel) v.getTag();
                if (data.topic_type == 1) {// 话题
                    logAction(7, 3, data.topic_id + "");
                    ForumPageExchangeManager.exchangeTopicFeedActivity(getActivity(), data.topic_id, 9, 2, -1);
                } else if (data.topic_type == 2) {// 链接
                    logAction(7, 3, data.url);
                    WebUtil.loadURL(getActivity(), data.url, data.title);
                }
            }
        }
    };

    /**
     * Shared handler for the post button, the title and the buttons that processNotLogin,
     * processNotVerify and processBackToUserCommunity wire up.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_text:
                // Tapping the title acts only for statuses 1 to 3; statuses 1 and 2 both go
                // through jumpToUserVerify, which forwards according to the status itself.
                switch (EHomeApplication.getInstance().getUserLoginStatus()) {
                    case 1:// 未登录
                        jumpToUserVerify();
                        break;
                    case 2:// 未认证
                        jumpToUserVerify();
                        break;
                    case 3:// 没有选小区
                        AccountViewUtils.toSelectCommunityForForum((BaseActivity) getActivity(), -1);
                        break;
                }
                break;
            case R.id.forum_jumptocreatepost_button:// 跳转发布
                jumpToCreateFeed();
                break;
            case R.id.forum_back_button:// 返回当前社区
                User user = EHomeApplication.getInstance().getNewUser();
                // A community id counts as set only when it is non-empty and not "0"; the id and
                // name are then saved and the view rebuilt, otherwise the community picker opens.
                if (!TextUtils.isEmpty(user.community_id) && !"0".equals(user.community_id)) {
                    ((BaseActivity) getActivity()).saveCommunityInfo(user.community_id, user.community_name);
                    buildView();
                } else {
                    AccountViewUtils.toSelectCommunityForForum((BaseActivity) getActivity(), -1);
                }
                break;
            case R.id.forum_login_button:// 登陆
                jumpToUserVerify();
                break;
            case R.id.forum_verify_button:// 验证
                AccountViewUtils.toVerificationAddressActivity((BaseActivity) getActivity(), PROCESS_LOIGN_RESULT);
                break;
            case R.id.forum_have_invite_code:// 已有邀请码
                AccountViewUtils.toInviteCodeActivity((BaseActivity) getActivity(), PROCESS_LOIGN_RESULT);
                break;
            default:
                break;
        }

    }

    /**
     * 跳转到认证页面
     */
    private void jumpToUserVerify() {
        // Uses PROCESS_LOIGN_RESULT so that returning with RESULT_OK rebuilds the view.
        UserStatusGuideForwardUtil.forwardForResult(EHomeApplication.getInstance().getUserLoginStatus(), (BaseActivity) getActivity(), PROCESS_LOIGN_RESULT);
    }

    /**
     * -------------------------------------------------------------------------------------------------------
     * 重写父类方法
     * -------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onAttach(Activity activity) {
        // pageID is set before super.onAttach runs, and the cache is created here because
        // onCreate, which runs next, writes into it.
        pageID = 513;
        super.onAttach(activity);
        mForumCache = new ForumCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These defaults apply only when there are no arguments; with a bundle present both values
        // are taken from it.
        String type = "TYPE_MAIN";
        //接收参数
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("intentActionType");
            createUserId = args.getString("intentCreateUserId");
        }
        //重置参数
        mForumCache.setPageType(type);
        mForumCache.pageUser_UID = createUserId;
        mForumCache.viewCallback = serverfeedListCallback;

        // The first snapshot is taken here so that the first processUser does not treat the
        // current user as changed.
        lastUserInfo = EHomeApplication.getInstance().getNewUser().clone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(R.layout.forum_main_layout, container, false);
        parentActivity = (BaseActivity) getActivity();
        initView(contentView);

        // Cached local data is read first so that a spinner appears only when there is nothing to
        // show yet.
        mForumCache.prepreLocalData();//预读本地数据

        if (mForumCache.dataList.size() == 0) {// 如果本地为空显示加载中
            parentActivity.startLoading(contentView);
        }else{//如果有缓存
            refreshPostButton(true);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // An optional service key from the arguments is registered before buildView, which can
            // start the first request.
            String key = bundle.getString("SERVICE_KEY");
            if (!TextUtils.isEmpty(key))
                mForumCache.registServiceKey(key);
        }

        buildView();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The owner's pageID is cleared on every visibility change and restored to this fragment's
        // id only when it becomes visible.
        if (mOwnerActivity != null)
            mOwnerActivity.pageID = 0;
        if (hidden == false) {
            mOwnerActivity.pageID = pageID;
            // Re-checks the user status whenever the fragment is shown again, since login or
            // community may have changed meanwhile.
            processUser();//用于对view的处理
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shown list's cache is the one FeedDetailActivity looks a tapped feed up in.
        EHomeApplication.getInstance().setForumCache(mForumCache);
        // The banner is resumed here and stopped in onPause, so it runs only while the fragment is
        // in the foreground.
        if (mBannerProcessor != null) {
            mBannerProcessor.resumeBanner();
        }
        // Runs on every resume, but an action-5 refresh is still held back by the five-minute
        // check in dispatchUserStatus.
        processUser();//用于对view的处理
    }

    /**
     * -------------------------------------------------------------------------------------------------------
     * 内部方法
     * -------------------------------------------------------------------------------------------------------
     */
    private void initView(View view) {
        lvList = (XListView) view.findViewById(R.id.lv_feed_list);
        btJumpToPost = (TextView) contentView.findViewById(R.id.forum_jumptocreatepost_button);
        btJumpToPost.setOnClickListener(this);

        // Only the community feed gets a banner processor; the user feed never shows a banner.
        if (mForumCache.isUserForum() == false) {// 如果是社区首页，就显示横幅
            mBannerProcessor = new BannerProcessor((BaseActivity) getActivity());
            updateBanner();
        }
        // The post button stays hidden until data is present: from local cache, a successful load
        // or an action-5 refresh.
        refreshPostButton(false);
        initListView();

        refreshTitle();
    }

    private void refreshTitle() {
        // The community feed shows the community name with the chat button and no back button; a
        // user feed shows a back button and a title that depends on whether createUserId is the
        // current user.
        if (mForumCache.isUserForum() == false) {
            initTitleView(contentView, false, true, EHomeApplication.getInstance().getNewUser().community_name);
        } else {
            if (createUserId.equals(EHomeApplication.getInstance().getNewUser().user_id))
                initTitleView(contentView, true, false, "我的邻里圈");
            else
            // 初始化标题
                initTitleView(contentView, true, false, "Ta的邻里圈");

        }
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        // Load-more starts disabled; the first successful response decides it from the loaded
        // count and totalCount.
        lvList.setPullLoadEnable(false);
        lvList.setPullRefreshEnable(true);
        lvList.setXListViewListener(listViewListener);

        // The adapter is built over the cache's dataList, so it shows whatever that list holds
        // when notified.
        adapter = new ForumAdapter(mForumCache.dataList, (BaseActivity) getActivity(), commentClick, this);
        lvList.setAdapter(adapter);

        lvList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from parent.getItemAtPosition; any row that is neither a feed nor a
                // topic, such as a header, does nothing.
                Object object = parent.getItemAtPosition(position);
                if (object instanceof FeedListDataModel) {
                    FeedListDataModel clickInformation = (FeedListDataModel) object;
                    if (isNoPostDynamic(clickInformation.feed_id)) {
                        parentActivity.showToast(R.string.no_post_dynamic_hint);
                    } else {
                        ForumPageExchangeManager.exchangeFeedDetail((BaseActivity) getActivity(),
                                clickInformation.feed_id, REQUEST_FEED_DETAIL);
                    }
                } else if (object instanceof FeedListActivityTopicModel) {// 话题
                    // Topic rows open the topic feed with REQUEST_TOPIC so that the result can ask
                    // for a refresh.
                    int activityID = ((FeedListActivityTopicModel) object).topic_id;
                    ForumPageExchangeManager.exchangeTopicFeedActivity((BaseActivity) getActivity(),
                            activityID, 9, 3, REQUEST_TOPIC);
                }

            }
        });

    }

    /**
     * 进行Views
     */
    private void buildView() {
        processUser();//用于对view的处理
    }

    /**
     * 处理不同用户状态的View变化
     */
    private void processUser() {
        // Action 0 is also used below, when the different-community dialog is shown;
        // dispatchUserStatus does nothing for it.
        int action = 5;//1=未注册，2=未认证，3=没有选小区，4=小区不正确返回正确小区，5=全部数据都有
        String customTitle = "";
        // A user's own feed skips all status checks and always takes action 5.
        if (mForumCache.isUserForum() == false) {
            // A status other than 1, 2 or 3 leaves the action at its default of 5.
            switch (EHomeApplication.getInstance().getUserLoginStatus()) {
                case 1:// 未登录
                    action = 1;
                    break;

                case 2:// 未认证
                    action = 2;
                    break;
                case 3:
                    String communityID = EHomeApplication.getInstance().getNewUser().community_id;
                    if (TextUtils.isEmpty(communityID) || "0".equals(communityID)) {
                        action = 3;
                    } else if (EHomeApplication.getInstance().getNewUser().equals(lastUserInfo) == false) { //处理回到本小区的UI状态
                        lastUserInfo = EHomeApplication.getInstance().getNewUser().clone();
                        action = 4;
                        break;
                    } else {

                    	String customSelectCommunity = EHomeApplication.getInstance().customSelectCommunityID;
                    	String customSelectCity = EHomeApplication.getInstance().customSelectCity;

                    	boolean customIsSelected = false;
    					//如果切换小区或切换城市则有不同社区
    					if(!TextUtils.isEmpty(customSelectCity) || 
    							(!TextUtils.isEmpty(customSelectCommunity) && 
    								StringUtil.toInt(customSelectCommunity, 0) != 0 &&
    								!customSelectCommunity.equals(EHomeApplication.getInstance().getNewUser().community_id))
    						){
    						customIsSelected = true;
    					}

                    	//如果是自定义选择了社区并且社区和当前的不同则提示
                        if (customIsSelected == true && alreadyShowIncorrectCommunity == false && isVisible()) {
                    		
                    		alreadyShowIncorrectCommunity = true;
                    		
							AlertDialogManager.getInstance().showTipDialog(
									getActivity(), getString(R.string.tips),
									getString(R.string.forum_different_community), null, false);
							action = 0;
                        	
                        }else{
                        	// With a known total the normal throttled refresh is enough; with
                        	// none, a full reload with a spinner runs.
                        	if(mForumCache.totalCount > 0)
	                            action = 5;
	                        else
	                        	action = 4;
                        }

                    }
                    break;
            }
        } else {
            action = 5;
        }

        // customTitle stays empty here, so the back-to-community panel falls back to the default
        // title.
        dispatchUserStatus(action, customTitle);//用于对view的处理
    }

    /**
     * 处理各种状态，调用失败也要处理
     */
    private void dispatchUserStatus(int action, String communityName) {

        switch (action) {

            // Cases 1 to 3 hide the post button, clear the list and banner, and fill the status
            // panel with the matching prompt.
            case 1:
                logAction(11, 0, "");
                refreshPostButton(false);
                resetAllData();
                processNotLogin(showUserContainer(true));
                break;
            case 2:
                logAction(11, 0, "");
                refreshPostButton(false);
                resetAllData();
                processNotVerify(showUserContainer(true));
                break;
            case 3:
                logAction(11, 0, "");
                refreshPostButton(false);
                resetAllData();
                processBackToUserCommunity(showUserContainer(true), communityName);
                break;
            // Shows the feed again under an updated title and reloads from the first page behind a
            // spinner.
            case 4:
                refreshPostButton(false);
                showUserContainer(false);
                refreshTitle();
                reloadAllData();
                break;
            case 5:
                // 距上次刷新超过5分钟才刷新
                if (lastRefresh == 0 || System.currentTimeMillis() - lastRefresh > 5 * 60 * 1000) {
                    lastRefresh = System.currentTimeMillis();
                    showUserContainer(false);
                    refreshTitle();
                    lvList.updateRefresh();
                    refreshPostButton(true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Both branches empty the status panel, so callers must fill it again after showing it; the
     * panel is returned for that purpose.
     */
    private FrameLayout showUserContainer(boolean show) {
        View forumView = contentView.findViewById(R.id.forum_data_layout);
        FrameLayout userStausView = (FrameLayout) contentView.findViewById(R.id.forum_user_status_layout);

        if (show) {
            userStausView.removeAllViews();
            userStausView.setVisibility(View.VISIBLE);
            forumView.setVisibility(View.GONE);
        } else {
            userStausView.removeAllViews();
            userStausView.setVisibility(View.GONE);
            forumView.setVisibility(View.VISIBLE);
        }

        return userStausView;
    }

    /**
     * Clears the cache's list data, then lets updateBanner remove or redraw the header before the
     * adapter is notified of the change.
     */
    private void resetAllData() {
        mForumCache.cleanForumListData();
        updateBanner();
        adapter.notifyDataSetChanged();
    }
    /**
     * The banner header is removed before being added again, so repeated updates leave exactly one
     * copy; with no topics it is removed and not added back.
     */
    private void updateBanner(){
        if (mForumCache.isUserForum() == false) {
            if (mBannerProcessor != null) {
                if(mForumCache.banner_topics != null && mForumCache.banner_topics.size() > 0){
                    mBannerProcessor.setBannerClick(adClick);
                    mBannerProcessor.setDragByUserNotify(bannerDragListener);
                    if (mBannerProcessor.getBannerView() != null) {
                        lvList.removeHeaderView(mBannerProcessor.getBannerView());
                        lvList.addHeaderView(mBannerProcessor.getBannerView());
                    }

                    mBannerProcessor.updateBanner(mForumCache.banner_topics);
                }else{
                    lvList.removeHeaderView(mBannerProcessor.getBannerView());
                }
            }
        }
    }
    /**
     * Shows the spinner and restarts paging from the beginning; the callback hides the spinner
     * again.
     */
    private void reloadAllData() {
        parentActivity.startLoading(contentView);
        mForumCache.pageCount = 0;
        mForumCache.sendService();
    }

    /**
     * Inflates the login prompt into the status panel and routes its button to this fragment's
     * onClick.
     */
    private void processNotLogin(FrameLayout viewContainer) {
        initTitleView(contentView, false, false, getString(R.string.user_topic));
        viewContainer.removeAllViews();
        View forumLogn = View.inflate(getActivity(), R.layout.forum_user_login, null);
        viewContainer.addView(forumLogn);
        forumLogn.findViewById(R.id.forum_login_button).setOnClickListener(this);
    }

    /**
     * Inflates the verification prompt, whose verify and invite-code buttons both return with
     * PROCESS_LOIGN_RESULT.
     */
    private void processNotVerify(FrameLayout viewContainer) {
        initTitleView(contentView, false, false, getString(R.string.user_topic));
        viewContainer.removeAllViews();
        View forumLogn = View.inflate(getActivity(), R.layout.forum_user_verify, null);
        viewContainer.addView(forumLogn);
        forumLogn.findViewById(R.id.forum_verify_button).setOnClickListener(this);
        forumLogn.findViewById(R.id.forum_have_invite_code).setOnClickListener(this);
    }

    /**
     * Uses the given community name as the title, or the default topic title when the name is
     * empty.
     */
    private void processBackToUserCommunity(FrameLayout viewContainer, String communityName) {
        initTitleView(contentView, false, false,
                (TextUtils.isEmpty(communityName) ? getString(R.string.user_topic) : communityName));
        viewContainer.removeAllViews();
        View forumLogn = View.inflate(getActivity(), R.layout.forum_user_back_to_user_community, null);
        viewContainer.addView(forumLogn);
        forumLogn.findViewById(R.id.forum_back_button).setOnClickListener(this);
    }

    /**
     * 初始化标题栏
     *
     * @param rootView              父控件
     * @param isShowLeftImageButton 是否展示左侧按钮
     * @param isShowRightImageButton  是否展示右侧按钮
     * @param titleText             标题文字
     */
    private void initTitleView(View rootView, boolean isShowLeftImageButton,
            Boolean isShowRightImageButton, String titleText) {
        /**返回图片按钮*/
        ImageButton ibTitleLeft = (ImageButton) rootView.findViewById(R.id.ib_title_left);
        // The back button closes the host activity only if the fragment is still attached.
        if (isShowLeftImageButton) {
            ibTitleLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            ibTitleLeft.setVisibility(View.VISIBLE);
        } else {
            ibTitleLeft.setVisibility(View.GONE);
        }
        /**标题*/
        TextView tvTitleText = (TextView) rootView.findViewById(R.id.tv_title_text);
        tvTitleText.setText(titleText);
        /**右侧按钮*/
        TextView ibTitleRight = (TextView) rootView.findViewById(R.id.ib_title_right);
        // Only a true flag attaches the chat handler; otherwise the right button is hidden.
        if (isShowRightImageButton) {
            ibTitleRight.setOnClickListener(rightButtonClick);
            ibTitleRight.setVisibility(View.VISIBLE);
        } else {
            ibTitleRight.setVisibility(View.GONE);
        }
    }

    /**
     * With a hot topic whose id is positive, the post screen is prefilled with that topic and its
     * first tag; otherwise all topic references are cleared to zero or empty.
     */
    private void jumpToCreateFeed() {
        PostFeedEntryModel entryModel = new PostFeedEntryModel();
        entryModel.type = 1;// 发互助
        if (mForumCache.hotTopic != null && mForumCache.hotTopic.topic_id > 0) {
            entryModel.topic_from = 4;
            entryModel.ref_id = mForumCache.hotTopic.topic_id;
            if (mForumCache.hotTopic.tags != null && mForumCache.hotTopic.tags.length > 0)
                entryModel.ref_title = mForumCache.hotTopic.tags[0];

            logAction(5, 3, mForumCache.hotTopic.topic_id + "");
        } else {
            entryModel.topic_from = 0;
            entryModel.ref_id = 0;
            entryModel.ref_title = "";

            logAction(5, 0, "");
        }

        ForumPageExchangeManager.jumpToPostFeed(getActivity(), entryModel, REQUEST_POST_FEED);
    }

    /**
     * 生成朋友圈动态图片
     */
    public static void createFeedImages(final BaseActivity activity, final List<PicDataModel> images, final LinearLayout llImagesWrapper, final String dynamicContent) {
        // Multi-image tiles measure (screenWidth - 5*margin_10 - avatar - 2*margin_5) / 3; e.g.
        // 1080 px wide with margin_10 30, avatar 105 and margin_5 15 gives (1080 - 150 - 105 - 30)
        // / 3 = 265.
        int feedImageMargin = (int) activity.getResources().getDimension(R.dimen.margin_5);
        int singleFeedImageSize = CommonUtil.dip2px(activity, 200.0f);
        Integer margin_10 = (int) activity.getResources().getDimension(R.dimen.margin_10);
        Integer userAvatarSize = CommonUtil.dip2px(activity, 35.0f);
        int feedImageSize = (activity.screenWidth - margin_10 * 5 - userAvatarSize - feedImageMargin * 2) / 3;
        llImagesWrapper.removeAllViews();
        // Old image views are removed first, so a recycled wrapper never keeps pictures from a
        // previous feed; with no images it is hidden.
        if (images == null || images.isEmpty()) {
            llImagesWrapper.setVisibility(View.GONE);
            return;
        }
        llImagesWrapper.setVisibility(View.VISIBLE);
        LinearLayout llLineLayout = null;
        ImageView ivFeedImage = null;

        LayoutParams lineLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lineLayoutParams.bottomMargin = feedImageMargin;
        LayoutParams feedImageLayoutParams = null;
        final int imageCount = images.size();
        for (int i = 0; i < imageCount; i++) {
            PicDataModel image = images.get(i);
            // Several images become equal squares; a single image is scaled so its longer side
            // equals the 200dp size, with the shorter side never below the square tile size.
            if (imageCount > 1) {
                feedImageLayoutParams = new LayoutParams(feedImageSize, feedImageSize);
            } else {
                double picWidth = Double.valueOf(image.pic_width);
                double picHeight = Double.valueOf(image.pic_height);
                if (picWidth > picHeight) {// 宽图
                    // E.g. 1200x600 with a 600 px single size gives a height of 600 / (1200 / 600)
                    // = 300, raised to 265 only if it were smaller than that.
                    double singleFeedImageHeight = picHeight / (picWidth / singleFeedImageSize);
                    if (singleFeedImageHeight < feedImageSize) {
                        singleFeedImageHeight = feedImageSize;
                    }
                    feedImageLayoutParams = new LayoutParams(singleFeedImageSize, (int) singleFeedImageHeight);
                } else {
                    if (picHeight > picWidth) {// 长图
                        double singleFeedImageWidth = picWidth / (picHeight / singleFeedImageSize);
                        if (singleFeedImageWidth < feedImageSize) {
                            singleFeedImageWidth = feedImageSize;
                        }
                        feedImageLayoutParams = new LayoutParams((int) singleFeedImageWidth, singleFeedImageSize);
                    } else {// 方图
                        // A square image is clamped between the tile size and the single size;
                        // between the two it keeps its own width in pixels.
                        if (picWidth < feedImageSize) {
                            feedImageLayoutParams = new LayoutParams(feedImageSize, feedImageSize);
                        } else if (picWidth > singleFeedImageSize) {
                            feedImageLayoutParams = new LayoutParams(singleFeedImageSize, singleFeedImageSize);
                        } else {
                            feedImageLayoutParams = new LayoutParams((int) picWidth, (int) picWidth);
                        }
                    }
                }
            }
            // A new horizontal row starts at indexes 0, 3, 6 and so on; the first image of a row
            // has no left margin and the others are spaced by margin_5.
            if (i % FEED_LINE_IMAGES_COUNT == 0) {
                llLineLayout = new LinearLayout(activity);
                llLineLayout.setLayoutParams(lineLayoutParams);
                llLineLayout.setOrientation(LinearLayout.HORIZONTAL);
                llImagesWrapper.addView(llLineLayout);
                feedImageLayoutParams.leftMargin = 0;
            } else {
                feedImageLayoutParams.leftMargin = feedImageMargin;
            }
            ivFeedImage = new ImageView(activity);
            ivFeedImage.setLayoutParams(feedImageLayoutParams);
            ivFeedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivFeedImage.setImageResource(R.drawable.default_img_small);
            // The index stored in the tag tells the image pager which picture to open first.
            ivFeedImage.setTag(i);
            ivFeedImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForumPageExchangeManager.toViewPagerActivity(activity, images, (Integer) v.getTag(), dynamicContent);
                }
            });
            if (llLineLayout != null) {
                llLineLayout.addView(ivFeedImage);
            }

            String url;
            if (image.pic_url.startsWith("http")) {
                url = EHomeApplication.getQiniuUrl(image.pic_url, feedImageLayoutParams.width, feedImageLayoutParams.height);
            } else {
                url = "file:///" + image.pic_url;
            }
            PictureUtil.display(ivFeedImage, url, R.drawable.default_img_small);
        }
    }

    /**
     * Copies each picture url into a Photo list and opens the image pager at the given position
     * with the feed text.
     */
    private void toViewPagerActivity(List<FeedListPicModel> images, int position, String content) {
        ArrayList<Photo> photos = new ArrayList<Photo>();
        for (FeedListPicModel image : images) {
            Photo photo = new Photo();
            photo.imgPath = image.pic_url;
            photos.add(photo);
        }
        Intent intent = new Intent(parentActivity, ViewPagerActivity.class);
        intent.putExtra("list_data", photos);
        intent.putExtra("text_data", content);
        intent.putExtra("select_position", position);
        startActivity(intent);
    }

    /**
     * Opens a web page with the app name as its title.
     */
    private void toWebActivity(String url) {
        Intent intent = new Intent(parentActivity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.common_app_name));
        startActivity(intent);
    }

    /**
     * Linear search over the cache's data by feed id; when nothing matches it returns a new empty
     * model rather than null.
     */
    private FeedListDataModel findInformationById(String id) {
        for (FeedListDataModel information : mForumCache.data) {
            if (information.feed_id.equals(id)) {
                return information;
            }
        }
        return new FeedListDataModel();
    }

    private Boolean isNoPostDynamic(String dynamicId) {
        return dynamicId.startsWith(LOCAL_NO_POST_DYNAMIC_ID_PREFIX);
    }

    /**
     * RESULT_OK is dispatched by request code, and any other result by the result code itself;
     * each branch catches exceptions so that a failure here only prints a stack trace.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("finish:" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
					case REQUEST_POST_FEED:// 发布完成
						// With no feeds the empty placeholder had pulling disabled, so a full
						// reload is needed; otherwise a pull refresh shows the new post.
						if (mForumCache.totalCount == 0) {// 如果没有动态就刷新所有数据
							reloadAllData();
						} else {// 否则就主动刷新展示动态
							lvList.updateRefresh();
						}
						break;
					case PROCESS_LOIGN_RESULT:
						buildView();
						break;

					case REQUEST_POST_FEED_FOR_ACTIVE:
						lvList.updateRefresh();
						break;

					case REQUEST_TOPIC:
						if (data != null && data.getExtras() != null
								&& data.getExtras().getInt("INTENT_REFRESH_KEY", 0) == 1) {
							lvList.updateRefresh();
						}
						break;

							default:
								break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        } else {
			try {
				switch (resultCode) {
					case 50: // 切换至活动页
						((MainActivity) mOwnerActivity).jumpToActiveFragment();
						break;
					case 52: // 刷新当前列表页面
					case 53:
						lvList.updateRefresh();
						break;

					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	/**
	 * Only the community feed can show the post button; a user's feed always hides it.
	 */
	private void refreshPostButton(boolean needShow) {
		if (mForumCache.isUserForum() == false) {// 如果是社区首页，就显示发布互助按钮
			if (needShow)
				btJumpToPost.setVisibility(View.VISIBLE);
			else
				btJumpToPost.setVisibility(View.GONE);
		} else {
			btJumpToPost.setVisibility(View.GONE);
		}
	}

    @Override
    public void onPause() {
        // The banner is stopped before super.onPause and resumed in onResume.
        if (mBannerProcessor != null) {
            mBannerProcessor.stopBanner();
        }
        super.onPause();
    }

}
