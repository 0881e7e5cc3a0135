/*
 * Keeps the paged state of a forum feed list, either the main feed or one user's feeds depending
 * on pageType, and loads pages through ForumExecutor. sendService and registServiceKey start or
 * join a request, and isSending blocks a second one while one is pending. When a request succeeds,
 * innerCallback merges the response through updateData, stores the next cursor, counts the page
 * and forwards the result to viewCallback. The first main-feed page is also saved as JSON in
 * shared preferences, and prepreLocalData reads it back so the list can be filled before any
 * request returns.
 */
package com.zenrelin.huijia.view.forum.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenrelin.huijia.base.Cache;
import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.business.ExcutorResult;
import com.zenrelin.huijia.business.ForumExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.forum.FeedsGetRequest;
import com.zenrelin.huijia.net.business.forum.FeedsGetResponse;
import com.zenrelin.huijia.net.business.forum.UserFeedsGetRequest;
import com.zenrelin.huijia.net.business.forum.UserFeedsGetResponse;
import com.zenrelin.huijia.net.business.forum.model.FeedListActivityTopicModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ForumCache extends Cache {

    public List<FeedListDataModel> data;
    public String cursor;
    public List<FeedListActivityTopicModel> banner_topics;
    public List<FeedListActivityTopicModel> activity_topics;
    /**
     * Mixed list of FeedListDataModel and FeedListActivityTopicModel entries in display order; it
     * is rebuilt on the first page and appended to on later pages.
     */
    public List<Object> dataList;
    /**
     * Number of pages received since the last init or clean; 0 means the next request asks for the
     * first page with an empty cursor.
     */
    public int pageCount;
    public int totalCount;
    /**
     * Either "TYPE_MAIN" or another value that selects a user's feed; setPageType keeps it
     * non-empty.
     */
    private String pageType;
    public String pageUser_UID;
    public FeedListActivityTopicModel hotTopic;
    /**
     * True from the start of a request until innerCallback's success or fail runs; while it is
     * true, sendService and registServiceKey do nothing.
     */
    private boolean isSending;

    public ForumCache() {
        super();
        init();
    }

    @Override
    public void init() {
        data = new ArrayList<>();
        cursor = "";
        banner_topics = new ArrayList<>();
        activity_topics = new ArrayList<>();
        dataList = new ArrayList<>();
        pageCount = 0;
        totalCount = 0;
        pageType = "TYPE_MAIN";
        pageUser_UID = "";
        hotTopic = new FeedListActivityTopicModel();
        isSending = false;
    }

    /**
     * Resets list and paging state for a fresh first page but keeps pageType, pageUser_UID and
     * isSending, so a request already in flight still completes.
     */
    public void cleanForumListData() {
        data.clear();
        cursor = "";
        banner_topics.clear();
        activity_topics.clear();
        dataList.clear();
        pageCount = 0;
        totalCount = 0;
        hotTopic = new FeedListActivityTopicModel();
    }

    /**
     * Matches on topic_id and returns the first activity topic with that id, or null.
     */
    public FeedListActivityTopicModel getActivityTopicByFeedID(int topicID) {
        FeedListActivityTopicModel model = null;
        if (activity_topics != null && activity_topics.size() > 0) {
            for (FeedListActivityTopicModel temp : activity_topics) {
                if (topicID == temp.topic_id) {
                    model = temp;
                    break;
                }
            }
        }
        return model;
    }

    /**
     * Searches only the top-level feeds in dataList, so feeds nested in a topic's feed_list are
     * not found; a null id or no match gives null.
     */
    public FeedListDataModel getFeedByID(String feedid) {
        FeedListDataModel feedModel = null;
        if (dataList != null && feedid != null) {
            for (Object temp : dataList) {
                if (temp instanceof FeedListDataModel) {
                    FeedListDataModel item = (FeedListDataModel) temp;
                    if (feedid.equals(item.feed_id)) {
                        feedModel = item;
                        break;
                    }
                }
            }
        }
        return feedModel;
    }

    public void sendService() {
        if (!isSending) {
            isSending = true;
            if (pageType.equals("TYPE_MAIN")) {
                FeedsGetRequest request = new FeedsGetRequest();
                // The first page is requested with an empty cursor; later pages continue from the
                // cursor stored by the last success.
                if (pageCount == 0) {
                    request.cursor = "";
                } else {
                    request.cursor = cursor;
                }
                request.limit = 20;
                ForumExecutor.sendGetFeedList(request, innerCallback);
            } else {//user_feed
                // Any page type other than "TYPE_MAIN" sends a user feed request for pageUser_UID.
                UserFeedsGetRequest request = new UserFeedsGetRequest();
                if (pageCount == 0) {
                    request.cursor = "";
                } else {
                    request.cursor = cursor;
                }
                request.limit = 20;
                request.user_id = pageUser_UID;
                ForumExecutor.sendGetUserFeedList(request, innerCallback);
            }
        }
    }

    /**
     * With an empty key sendService sets isSending itself; otherwise the flag is set before the
     * callback is registered on the waiting queue.
     */
    public void registServiceKey(String serviceKey) {
        // A call made while a request is already pending is dropped.
        if (!isSending) {
            if (TextUtils.isEmpty(serviceKey)) {
                sendService();
            } else {
                isSending = true;
                ExcutorResult.registWaitingQueue(serviceKey, innerCallback);
            }
        }
    }

    /**
     * Fills dataList from the saved first-page JSON, for the main feed only; a parse error is
     * logged and ignored. pageCount stays 0, so the next network success replaces this data
     * instead of appending to it.
     */
    public void prepreLocalData() {
        if ("TYPE_MAIN".equals(pageType)) {
            String dynamicJson = EHomeApplication.getInstance().getSharedPreferences().getString("localCacheDynamicJson5", null);
            if (!TextUtils.isEmpty(dynamicJson)) {
                FeedsGetResponse responseBean = null;
                try {
                    responseBean = JSON.parseObject(dynamicJson, FeedsGetResponse.class);
                } catch (Exception e) {
                    LogUtil.logError("", e);
                }
                if (responseBean != null) {
                    updateData(responseBean);
                }
            }
        }
    }

    private IExecutorCallback innerCallback = new IExecutorCallback() {
        @Override
        public void success(ResponseData responseData) {
            // A success without a response bean only clears isSending, and viewCallback is not
            // called.
            if (responseData.responseBean != null) {
                //save local data
                if (pageCount == 0 && "TYPE_MAIN".equals(pageType)) {
                    EHomeApplication.getInstance().getSharedPreferences().edit().putString("localCacheDynamicJson5", JSON.toJSONString(responseData.responseBean)).commit();
                }
                //update
                updateData(responseData.responseBean);
                // The cursor and page count change only after updateData, which relies on
                // pageCount still being 0 to treat this response as the first page.
                cursor = getCursorFromBean(responseData.responseBean);
                pageCount++;
                if (viewCallback != null) {
                    viewCallback.success(responseData);
                }
            }
            isSending = false;
        }

        @Override
        public boolean fail(ResponseData responseData) {
            isSending = false;
            if (viewCallback != null) {
                viewCallback.fail(responseData);
            }
            return false;
        }
    };

    /**
     * Topics are sorted by category: "2" goes to the activity topics, "3" replaces hotTopic, and
     * anything else becomes a banner.
     */
    private void updateData(ResponseBusinessBean response) {
        try {
            List<FeedListActivityTopicModel> bannerList = new ArrayList<>();
            List<FeedListActivityTopicModel> activityList = new ArrayList<>();
            List<Object> resultData = new ArrayList<>();
            int responeCount = 0;
            if (response instanceof FeedsGetResponse) {
                FeedsGetResponse responseBean = (FeedsGetResponse) response;
                if (responseBean.topics != null && responseBean.topics.size() > 0) {
                    for (FeedListActivityTopicModel temp : responseBean.topics) {
                        if ("2".equals(temp.category)) {
                            activityList.add(temp);
                        } else if ("3".equals(temp.category)) {
                            hotTopic = temp;
                        } else {
                            bannerList.add(temp);
                        }
                    }
                }
                resultData.addAll(responseBean.data);
                responeCount = responseBean.count;
            } else if (response instanceof UserFeedsGetResponse) {
                UserFeedsGetResponse responseBean = (UserFeedsGetResponse) response;
                resultData.addAll(responseBean.data);
                responeCount = responseBean.count;
            }
            // On the first page, activity topics are inserted after the second feed. With 5 feeds
            // and 2 topics the order becomes feed0, feed1, topic0, topic1, feed2, feed3, feed4;
            // with one feed or none, only the first topic is appended at the end.
            if (pageCount == 0) {
                if (activityList.size() > 0) {
                    if (resultData.size() > 1) {
                        int startindex = 2;
                        for (int i = 0; i < activityList.size(); i++) {
                            resultData.add(startindex++, activityList.get(i));
                        }
                    } else {
                        resultData.add(activityList.get(0));
                    }
                }
                // Clearing here makes the first page replace earlier rows, while later pages only
                // append.
                dataList.clear();
                totalCount = responeCount;
                banner_topics = bannerList;
                activity_topics = activityList;
                if ("TYPE_MAIN".equals(pageType)) {
                    EHomeApplication.getInstance().getSharedPreferences().edit().putString("localCacheDynamicJson5", JSON.toJSONString(response)).commit();
                }
            }
            dataList.addAll(resultData);
        } catch (Exception e) {
            LogUtil.logError("", e);
        }
    }

    /**
     * Any other bean type gives an empty cursor.
     */
    private String getCursorFromBean(ResponseBusinessBean response) {
        String cursor = "";
        if (response instanceof FeedsGetResponse) {
            FeedsGetResponse responseBean = (FeedsGetResponse) response;
            cursor = responseBean.cursor;
        } else if (response instanceof UserFeedsGetResponse) {
            UserFeedsGetResponse responseBean = (UserFeedsGetResponse) response;
            cursor = responseBean.cursor;
        }
        return cursor;
    }

    /**
     * Set by the view to receive results; it is called only after the cache has been updated.
     */
    public IExecutorCallback viewCallback = null;

    /**
     * Any page type other than "TYPE_MAIN" counts as a user forum.
     */
    public boolean isUserForum() {
        return !pageType.equals("TYPE_MAIN");
    }

    /**
     * Null or empty input falls back to "TYPE_MAIN".
     */
    public void setPageType(String pageType) {
        this.pageType = pageType;
        if (TextUtils.isEmpty(this.pageType)) {
            this.pageType = "TYPE_MAIN";
        }
    }
}
