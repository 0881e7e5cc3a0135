/*
 * Keeps one feed's thumb user list across paged loads. sendService builds a request from the
 * stored cursor, and the executor replies to innerCallback, which merges the page into dataList
 * and then passes the response to the callback the view supplied last. pageCount decides whether a
 * reply replaces the list or extends it. init clears every field, feedID included, so feedID must
 * be set again before the next request. registServiceKey lets a view attach to a request already
 * queued under a service key instead of sending a new one.
 */
package com.zenrelin.huijia.view.forum.cache;

import android.text.TextUtils;

import com.zenrelin.huijia.base.Cache;
import com.zenrelin.huijia.business.ExcutorResult;
import com.zenrelin.huijia.business.ForumExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.forum.ThumbUserListGetRequest;
import com.zenrelin.huijia.net.business.forum.ThumbUserListGetResponse;
import com.zenrelin.huijia.net.business.forum.model.ThumbUserItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞用户列表数据缓存
 *
 */
public class ThumbUserListCache extends Cache {
    // 列表
    public List<ThumbUserItemModel> dataList = new ArrayList<>();

    /**
     * Set only from the first page's reply, so later pages do not change it.
     */
    public int totalCount = 0;
    // 下一页请求加载标示
    public String cursor = "";

    /**
     * Sent with every request; it must be set before sendService is called.
     */
    public String feedID = "";

    // 分页器
    public int pageCount = 0;

    @Override
    public void init() {
        dataList = new ArrayList<>();
        totalCount = 0;
        cursor = "";
        feedID = "";
        pageCount = 0;
    }

    private IExecutorCallback innerCallback = new IExecutorCallback() {
        @Override
        public void success(ResponseData responseData) {
            if (responseData.responseBean != null && responseData.responseBean instanceof ThumbUserListGetResponse) {
                ThumbUserListGetResponse response = (ThumbUserListGetResponse) responseData.responseBean;
                // The first page replaces any earlier rows, and only it sets the total count.
                if (pageCount == 0) {
                    dataList.clear();
                    totalCount = response.count;
                }
                dataList.addAll(response.data);
                cursor = response.cursor;
            }
            // pageCount grows even when the reply is not the expected type. Example: after one
            // successful reply it is 1, so the next sendService sends the stored cursor instead of
            // an empty one.
            pageCount++;
            if (viewCallback != null) {
                viewCallback.success(responseData);
            }
        }

        @Override
        public boolean fail(ResponseData responseData) {
            if (viewCallback != null) {
                viewCallback.fail(responseData);
            }
            return false;
        }
    };

    private IExecutorCallback viewCallback = null;

    /**
     * Each call replaces viewCallback, so only the latest caller hears about replies; the page
     * size is fixed at 20.
     */
    public void sendService(IExecutorCallback callback) {
        viewCallback = callback;
        ThumbUserListGetRequest request = new ThumbUserListGetRequest();
        if (pageCount == 0) {
            request.cursor = "";
        } else {
            request.cursor = cursor;
        }
        request.limit = 20;
        ForumExecutor.sendGetThumbUserList(feedID, request, innerCallback, null);
    }

    /**
     * Adopts the callback either way; an empty key falls back to a fresh request, and otherwise
     * innerCallback is queued under the key so the cached list still gets merged.
     */
    public void registServiceKey(String serviceKey, IExecutorCallback callback) {
        viewCallback = callback;
        if (TextUtils.isEmpty(serviceKey)) {
            sendService(callback);
        } else {
            ExcutorResult.registWaitingQueue(serviceKey, innerCallback);
        }
    }

}
