/*
 * Shows the users who gave a thumbs-up to one feed, in a list that supports pull-to-refresh and
 * load-more. onCreate makes a fresh cache and binds the adapter directly to the cache's dataList,
 * so whatever the cache stores is what the rows show. The feed id and service key come from the
 * intent and are handed to the cache with a single shared callback. Refresh, load-more and error
 * retry all call sendService with that same callback, which restores the list listener, stops the
 * spinners and picks the empty, error or updated state. Tapping a row opens that user's detail
 * page when the row has a usable user id.
 */
package com.zenrelin.huijia.view.forum;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.adapter.CommonAdapter;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.forum.model.ThumbUserItemModel;
import com.zenrelin.huijia.third.view.XListView;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.view.forum.cache.ThumbUserListCache;

/**
 * 点赞的用户列表
 */
public class ThumbUserListActivity extends BaseActivity {
    /**
     * Extra key for the feed id; the service key is read separately under "SERVICE_KEY".
     */
    public static final String KEY_FEEDID = "KEY_FEEDID";

    private ThumbUserListCache mCache;
    private XListView mListView;
    private CommonAdapter<ThumbUserItemModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View container = getLayoutInflater().inflate(R.layout.forum_thumb_user_list, null);
        setContentView(container);
        mCache = new ThumbUserListCache();
        // The cache starts with page 0 and an empty list before initView builds the adapter on
        // that same list.
        mCache.pageCount = 0;
        mCache.dataList.clear();
        // initView must run before initData, because initData gives the cache serviceCallback,
        // which uses mListView and mAdapter.
        initView(container);
        initData();
        startProcess();
    }

    private void initView(View container) {
        mListView = (XListView) container.findViewById(R.id.lv_thubm_user_list);
        mListView.setXListViewListener(mIXListViewListener);
        // The adapter holds mCache.dataList itself rather than a copy, so the notify calls in the
        // callback only need to redraw.
        mAdapter = new CommonAdapter<ThumbUserItemModel>(this, mCache.dataList, R.layout.message_user_list_item) {
            @Override
            public void convert(ViewHolder viewHolder, ThumbUserItemModel data, Integer position) {
                //用户头像
                ImageView avatarView = viewHolder.getView(R.id.iv_user_message_avatar);
                //用户昵称
                TextView nameView = viewHolder.getView(R.id.tv_user_message_name);
                // A row whose post_user_info is null gets no avatar or name set here.
                if (data.post_user_info != null) {
                    PictureUtil.displayRound(avatarView, data.post_user_info.avatar);
                    nameView.setText(data.post_user_info.name);
                }
                // The layout is shared with a message list; a thumb-up row only needs avatar and
                // name, so the other four views are hidden.
                viewHolder.getView(R.id.tv_user_message_time).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_user_message_desc).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_user_message_comment).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_user_message_comment_image).setVisibility(View.GONE);
            }
        };
        mListView.setOnItemClickListener(itemClick);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String serviceKey = bundle.getString("SERVICE_KEY");
            String feedID = bundle.getString(KEY_FEEDID);
            // A missing feed id is stored as an empty string, so feedID is never null.
            mCache.feedID = feedID == null ? "" : feedID;
            // Without intent extras, neither the feed id nor the service key is set.
            mCache.registServiceKey(serviceKey, serviceCallback);
        }
    }

    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
        /**
         * 刷新数据列表
         */
        @Override
        public void onRefresh() {
            // The listener is detached while a request runs so another pull cannot start a second
            // one; success and fail both reattach it.
            mListView.setXListViewListener(null);
            // Page 0 makes the next request start again from the first page.
            mCache.pageCount = 0;
            mCache.sendService(serviceCallback);
        }

        @Override
        public void onLoadMore() {
            // Asks for the next page; pageCount is kept, so the stored cursor is sent.
            mListView.setXListViewListener(null);
            mCache.sendService(serviceCallback);
        }
    };

    private void startProcess() {
        startLoading();
        initTitleView(true, false, getString(R.string.already_thumbups_person));
    }

    private IExecutorCallback serviceCallback = new IExecutorCallback() {
        @Override
        public void success(ResponseData data) {
            mListView.setXListViewListener(mIXListViewListener);
            mListView.stopLoadMore();//停止载入更多
            mListView.stopRefresh();//停止刷新
            // An empty result shows a message and turns off both pull gestures.
            if (mCache.dataList.size() == 0) {
                stopLoading("赞无用户点赞", 0, null, null);
                mListView.setPullLoadEnable(false);
                mListView.setPullRefreshEnable(false);
            } else {
                // Load-more stays on only while rows are fewer than totalCount: 20 of 45 keeps it
                // on, 45 of 45 turns it off.
                mListView.setPullLoadEnable(mCache.dataList.size() < mCache.totalCount);
                mListView.setPullRefreshEnable(true);
                // At page 1 the full-screen loading view is cleared and the list is invalidated;
                // later pages only signal changed data.
                if (mCache.pageCount == 1) {
                    stopLoading();
                    mAdapter.notifyDataSetInvalidated();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public boolean fail(ResponseData data) {
            mListView.setXListViewListener(mIXListViewListener);
            mListView.stopLoadMore();//停止载入更多
            mListView.stopRefresh();//停止刷新
            // The error screen with a retry button appears only when no rows are shown; otherwise
            // a toast is shown and the existing rows stay.
            if (mCache.dataList == null || mCache.dataList.isEmpty()) {
                stopLoading(data.resultMessage, R.drawable.common_loading_icon_network_error, "重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoading();
                        mCache.sendService(serviceCallback);
                    }
                });
            } else {
                CommonUtil.showToast(data.resultMessage);
            }
            return false;
        }
    };


    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object ob = parent.getItemAtPosition(position);
            if (ob != null && ob instanceof ThumbUserItemModel) {
                ThumbUserItemModel model = (ThumbUserItemModel) ob;
                // The jump needs user info with a non-empty user id that is not "0".
                if (model.post_user_info != null && !TextUtils.isEmpty(model.post_user_info.user_id) && !"0".equals(model.post_user_info.user_id)) {
                    ForumPageExchangeManager.jumpToUserDetail(ThumbUserListActivity.this, model.post_user_info.user_id);
                }
            }
        }
    };
}
