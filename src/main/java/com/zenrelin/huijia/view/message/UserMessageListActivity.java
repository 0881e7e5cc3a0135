/*
 * Shows one category of user messages in a pull-to-refresh list, and opens a target screen when a
 * row is tapped. onCreate reads the category, title and unread count from the launching intent,
 * builds the list, then sends the first request. Every request goes through one sendService
 * method, and every result comes back through the serviceGetMessageList callback. Fields shared
 * across requests carry the paging state: cursor, minThumbId and load_readstatus decide whether a
 * result replaces or extends the list and whether unread or all messages are asked for.
 */
package com.zenrelin.huijia.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.easemob.util.DateUtils;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.business.MessageExecutor;
import com.zenrelin.huijia.component.adapter.CommonAdapter;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.component.entity.Profile;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.message.MessageGetRequest;
import com.zenrelin.huijia.net.business.message.MessageGetResponse;
import com.zenrelin.huijia.net.business.message.model.MessgeListDataModel;
import com.zenrelin.huijia.third.view.XListView;
import com.zenrelin.huijia.util.DateUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.util.WebUtil;
import com.zenrelin.huijia.view.active.ProfileActivity;
import com.zenrelin.huijia.view.active2.componet.ActiveViewUtils;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;
import com.zenrelin.huijia.view.me.PersonalDetailActivity;
import com.zenrelin.huijia.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友 被赞，被评论 历史消息
 */
public class UserMessageListActivity extends BaseActivity implements XListView.IXListViewListener {

    public static final String INTENT_TITLE = "INTENT_TITLE";
    public static final String INTENT_UNREAD = "INTENT_UNREAD";
    public static final String INTENT_FEED_ID = "intentFeedId";
    public static final String INTENT_ACTION_TYPE = "intentActionType";
    public static final String ACTION_TYPE_DYNAMIC = "actionTypeDynamic";
    public static final String ACTION_TYPE_ACTIVE_GALLERY = "actionTypeActiveGallery";
    
    private String title = "";
    private String feedId;
    private int actionType;
    /**
     * Paging position returned by the server; it is empty until the first response and is sent
     * only on load-more requests.
     */
    private String cursor = "";
    private XListView msgListView;
    private List<MessgeListDataModel> thumbListData;
    private CommonAdapter<MessgeListDataModel> adapter;
    /**
     * Null before the first load; onRefresh sets it to "0" so the next successful result clears
     * the list before adding rows, after which it holds the last row's push_id.
     */
    private String minThumbId;
    //0为最近未读消息，1为所有消息
    private int load_readstatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_list);
        // Records a statistics event with count 1 each time the screen is created.
        StatService.onEvent(this, "Praise_list_1.6", "\u8d5e\u5217\u8868", 1);
        Intent intent = getIntent();
        if (intent != null) {
            feedId = intent.getStringExtra(INTENT_FEED_ID);
            // Defaults to 5 when the extra is absent, and 5 selects the system-message row layout
            // in initView.
            actionType = intent.getIntExtra(INTENT_ACTION_TYPE, 5);
            title = intent.getStringExtra(INTENT_TITLE);
            if(TextUtils.isEmpty(title)){
                title = getString(R.string.message);
            }
            int unreadNum = intent.getIntExtra(INTENT_UNREAD, 0);
            // For example, an unread count of 3 gives 0 (unread messages only), while 0 or a
            // missing extra gives 1 (all messages).
            load_readstatus = unreadNum > 0 ? 0 : 1;
        }
        // initView must run before sendService, because the callback writes into msgListView,
        // thumbListData and adapter, which initView creates.
        initView();
        startLoading();
        sendService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        TitleBar mTitleBar = (TitleBar) this.findViewById(R.id.msg_detail_list_title);
        mTitleBar.setTitle_str(title);
        mTitleBar.setOnTitleClickListener(baseTitleClick);
        msgListView = (XListView) this.findViewById(R.id.lv_message_list);
        thumbListData = new ArrayList<MessgeListDataModel>();
        int layoutID;
        // Categories 4 and 5 use the system row layout, and any other category uses the user row
        // layout with a preview of the related post.
        if (actionType == 5 || actionType == 4) {
            layoutID = R.layout.message_system_list_item;
        }else{
            layoutID = R.layout.message_user_list_item;
        }
        adapter = new CommonAdapter<MessgeListDataModel>(this, thumbListData, layoutID) {
            @Override
            public void convert(ViewHolder viewHolder, MessgeListDataModel item, Integer i) {
                // layoutId is fixed when the adapter is built, so every row on one screen takes
                // the same branch.
                if (adapter.layoutId== R.layout.message_system_list_item) {
                    PictureUtil.display(viewHolder.getView(R.id.iv_thumb_list_item_avatar), item.avatar);

                    viewHolder.setText(R.id.tv_thumb_list_item_name, item.title);
                    viewHolder.setText(R.id.tv_thumb_list_item_desc, item.content);

                    TextView myView = viewHolder.getView(R.id.tv_thumb_list_item_time);
                    myView.setText(DateUtils.getTimestampString(DateUtil.getHJDate(item.created_at)));
                }else if (adapter.layoutId== R.layout.message_user_list_item) {
                    PictureUtil.display(viewHolder.getView(R.id.iv_user_message_avatar), item.avatar);

                    viewHolder.setText(R.id.tv_user_message_name, item.name);
                    viewHolder.setText(R.id.tv_user_message_desc, item.content);

                    TextView myView = viewHolder.getView(R.id.tv_user_message_time);
                    myView.setText(DateUtils.getTimestampString(DateUtil.getHJDate(item.created_at)));

                    TextView feedContent = viewHolder.getView(R.id.iv_user_message_comment);
                    ImageView feedImage = viewHolder.getView(R.id.iv_user_message_comment_image);
                    View container = viewHolder.getView(R.id.iv_user_message_comment_container);
                    // The preview area shows only when remark exists, and a picture takes priority
                    // over text.
                    if (item.remark != null) {
                        container.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.remark.feed_pic_url)) {
                            PictureUtil.display(feedImage, item.remark.feed_pic_url);

                            feedImage.setVisibility(View.VISIBLE);
                            feedContent.setVisibility(View.GONE);
                        } else {
                            feedImage.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(item.remark.feed_content)) {
                                feedContent.setText(item.remark.feed_content);

                                feedContent.setVisibility(View.VISIBLE);
                            } else {
                                // Resets the text as well as hiding it, so the row shows nothing
                                // left over from an earlier item.
                                feedContent.setText("");
                                feedContent.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        container.setVisibility(View.GONE);
                    }
                }
            }
        };

        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Skips positions whose item is not a message model. Within a message, the checks
                // stop at the first target that applies: link, then post, then activity for type
                // 35, then order for type 37. An id of "0" is treated as absent.
                if (parent.getItemAtPosition(position) instanceof MessgeListDataModel) {
                    MessgeListDataModel item = (MessgeListDataModel) parent.getItemAtPosition(position);
                    if(item != null
                            && item.remark != null
                            ){
                        //跳链接
                        if(!TextUtils.isEmpty(item.remark.url)){
                            WebUtil.loadURL(UserMessageListActivity.this, item.remark.url, item.title);
                            return;
                        }
                        //跳转动态详情
                        if(!TextUtils.isEmpty(item.remark.feed_id)){
                            ForumPageExchangeManager.exchangeFeedDetail(UserMessageListActivity.this, item.remark.feed_id);
                            return;
                        }
                        //跳转到活动详情
                        if(item.type == 35 && !TextUtils.isEmpty(item.remark.activity_id)
                                && !"0".equals(item.remark.activity_id)){
                            ActiveViewUtils.toActiveDetailActivity(UserMessageListActivity.this, item.remark.activity_id);
                            return;
                        }
                        //跳转到订单详情
                        if (item.type == 37 && !TextUtils.isEmpty(item.remark.order_id)
                                && !"0".equals(item.remark.order_id)) {
                            // Passes -1 as the second argument. Nothing opens when none of the
                            // four targets applies.
                            ActiveViewUtils.toOrderDetailActivity(UserMessageListActivity.this, -1, item.remark.order_id);
                        }
                    }
                }
            }

        });
        msgListView.setAdapter(adapter);
        msgListView.setXListViewListener(this);
    }

    private Boolean isMyself(String activitor_id) {
        // The argument must not be null, because equals is called on it, and it is compared with
        // the logged-in user's id.
        return activitor_id.equals(EHomeApplication.getInstance().getNewUser().user_id);
    }

    private void sendServiceLoadMore() {
        sendService(true);
    }

    private void sendService() {
        sendService(false);
    }

    /**
     * Each request asks for 20 messages of this category. Only load-more sends the cursor, so the
     * first load and a refresh start from the beginning.
     */
    private void sendService(boolean isSendMore) {
        MessageGetRequest request = new MessageGetRequest();
        if (isSendMore) {
            request.cursor = cursor;
        }
        request.limit = 20;
        request.cate_type = actionType;
        request.read_status = load_readstatus;
        MessageExecutor.getMessageList(request, serviceGetMessageList);
    }

    @Override
    public void onRefresh() {
        // Detaches the pull listener so a second pull cannot start another request while one is
        // running; both callbacks attach it again.
        msgListView.setXListViewListener(null);
        // Makes the next successful result replace the current rows instead of adding to them.
        minThumbId = "0";
        sendService();
    }

    @Override
    public void onLoadMore() {
        msgListView.setXListViewListener(null);
        sendServiceLoadMore();
    }

    private IExecutorCallback serviceGetMessageList = new IExecutorCallback() {
        @Override
        public void success(ResponseData data) {
            // Stops the spinners and restores the listener before any parsing, so the list is
            // usable again even if the response carries no data.
            msgListView.setXListViewListener(UserMessageListActivity.this);
            msgListView.stopLoadMore();
            msgListView.stopRefresh();
            stopLoading();

            if (data.responseBean != null && data.responseBean instanceof MessageGetResponse) {
                MessageGetResponse response = (MessageGetResponse) data.responseBean;
                // The cursor is replaced even when the data list is null.
                cursor = response.cursor;
                if (response.data != null) {
                    List<MessgeListDataModel> tempData = response.data;

                    // 如果是刷新，要清空数据
                    if ("0".equals(minThumbId)) {
                        thumbListData.clear();
                    }

                    // Both the new page and the existing rows are empty, so an empty state is
                    // shown. In unread mode that state has a button wired to loadDataClick.
                    if (tempData.isEmpty() && thumbListData.isEmpty()) {
                        if(load_readstatus == 1){
                            stopLoading("\u6682\u65e0\u6570\u636e", 0, null, null);
                        }else{
                            // Because load_readstatus becomes 1 at the end of this method, the
                            // button's request asks for all messages instead of unread ones.
                            stopLoading("\u6682\u65e0\u672a\u8bfb\u6d88\u606f", 0, getString(R.string.load_more_button_text), loadDataClick);
                        }
                        msgListView.setPullLoadEnable(false);
                        // Both pull gestures are turned off while the empty state is shown.
                        msgListView.setPullRefreshEnable(false);
                    } else {
                        if (!tempData.isEmpty()) {
                            if (load_readstatus == 0){
                                msgListView.setLoadMoreButtonText(getString(R.string.load_more_button_text));
                                msgListView.setPullLoadEnable(true);
                                // After unread messages arrive, the cached messages of this
                                // category are marked as read.
                                EHomeApplication.getInstance().getMessageCache().setMessageAllReadByType(actionType);
                            }
                            msgListView.setPullLoadEnable(true);
                            msgListView.setPullRefreshEnable(true);
                            // Keeping a non-"0" value here means later results are added to the
                            // list rather than replacing it.
                            minThumbId = tempData.get(tempData.size() - 1).push_id;
                            thumbListData.addAll(tempData);
                            adapter.notifyDataSetChanged();
                        }
                        // A short page means the server has no more messages. For example, 20 rows
                        // keep load-more on, while 7 rows turn it off.
                        if(tempData.size() < 20){
                            msgListView.setPullLoadEnable(false);
                        }
                    }
                }
            }
            // From now on, every request asks for all messages, whatever the first request asked
            // for.
            load_readstatus = 1;
        }

        @Override
        public boolean fail(ResponseData data) {
            msgListView.setXListViewListener(UserMessageListActivity.this);
            // With no rows on screen, a full-screen error with a retry button is shown, and the
            // retry restarts the loading view before resending. Otherwise the rows stay and a
            // toast shows the message.
            if (thumbListData.isEmpty()) {
                stopLoading(data.resultMessage, R.drawable.common_loading_icon_network_error, "\u91cd\u65b0\u52a0\u8f7d", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoading();
                        sendService();
                    }
                });
            } else {
                showToast(data.resultMessage);
            }
            msgListView.stopLoadMore();
            msgListView.stopRefresh();
            // The executor receives false as the result of this handler.
            return false;
        }
    };


    /**
     * Used by the empty-state button; it sends a fresh first-page request with the current read
     * status.
     */
    private View.OnClickListener loadDataClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendService();
        }
    };

    private void toChatActivity(Profile profile) {
        Intent giveUser = new Intent(UserMessageListActivity.this, ChatActivity.class);
        // Passes the profile's user id and name under the keys the chat screen reads.
        giveUser.putExtra("userId", profile.getUser_id());
        giveUser.putExtra("GROUP_NAME", profile.getName());
        startActivity(giveUser);
    }

    private void toProfileActivity(String userId) {
        Intent intent = new Intent(this, ProfileActivity.class);
        // Passes the user id under the extra key intentUserId.
        intent.putExtra("intentUserId", userId);
        startActivity(intent);
    }

    private void toPersonalInfoActivity() {
        Intent intent = new Intent(this, PersonalDetailActivity.class);
        startActivity(intent);
    }
}
