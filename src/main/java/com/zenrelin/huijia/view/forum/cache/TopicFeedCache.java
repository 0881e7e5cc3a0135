/*
 * Keeps the paged feed list and header info for a topic or activity page. sendService picks one of
 * two request types from the feed type, and resets paging unless loadMore is set. Both kinds of
 * reply return through mOriginCallback, which lets notifyData merge the page before passing the
 * response to the caller's callback. On the first page, notifyData clears the list and rebuilds
 * mTitleInfo from the topic or activity in the reply; later pages only append and move the cursor
 * on. init resets nothing, so this state lasts as long as the cache object.
 */
package com.zenrelin.huijia.view.forum.cache;

import com.zenrelin.huijia.base.Cache;
import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.business.TopicExecutor;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListActivityTopicModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.net.business.topic.ActivityTopicFeedsGetRequest;
import com.zenrelin.huijia.net.business.topic.ActivityTopicFeedsGetResponse;
import com.zenrelin.huijia.net.business.topic.TopicFeedsGetRequest;
import com.zenrelin.huijia.net.business.topic.TopicFeedsGetResponse;
import com.zenrelin.huijia.util.StringUtil;
import com.zenrelin.huijia.view.forum.component.FEED_TYPE;
import com.zenrelin.huijia.view.forum.viewmodel.TopicInfoViewModel;

import java.util.ArrayList;
import java.util.List;

public class TopicFeedCache extends Cache {

    public TopicInfoViewModel mTitleInfo = new TopicInfoViewModel();
    public List<FeedListDataModel> mFeedList = new ArrayList<>();
    /**
     * Cursor from the last merged page; it is sent only when loading more.
     */
    private String cursor = "";
    public int pageCount = 0;
    public int totalCount = 0;

    @Override
    public void init() {
    }

    /**
     * Replaced on every sendService, so a reply that arrives after a newer call is reported to the
     * newer callback.
     */
    private IExecutorCallback ownerCallback;

    private IExecutorCallback mOriginCallback = new IExecutorCallback() {
        @Override
        public void success(ResponseData responseData) {
            notifyData(responseData.responseBean);
            if (ownerCallback != null) {
                ownerCallback.success(responseData);
            }
        }

        @Override
        public boolean fail(ResponseData responseData) {
            if (ownerCallback != null) {
                ownerCallback.fail(responseData);
            }
            return false;
        }
    };

    /**
     * Pages are merged before the owner callback runs, so the owner sees the updated list and
     * header. A null response changes nothing, not even pageCount.
     */
    private void notifyData(ResponseBusinessBean resposne) {
        if (resposne != null) {
            if (resposne instanceof TopicFeedsGetResponse) {
                TopicFeedsGetResponse bean = (TopicFeedsGetResponse) resposne;
                if (pageCount == 0) {
                    mFeedList.clear();
                    mTitleInfo = buildTitleFromTopic(bean.topic);
                    totalCount = bean.count;
                }
                mFeedList.addAll(bean.data);
                cursor = bean.cursor;
            } else if (resposne instanceof ActivityTopicFeedsGetResponse) {
                ActivityTopicFeedsGetResponse bean = (ActivityTopicFeedsGetResponse) resposne;
                if (pageCount == 0) {
                    mFeedList.clear();
                    mTitleInfo = buildTitleFromActivity(bean.activity);
                    // The activity builder leaves feed_total unset, so it is filled from the
                    // reply's count here.
                    mTitleInfo.feed_total = bean.count;
                    totalCount = bean.count;
                }
                mFeedList.addAll(bean.data);
                cursor = bean.cursor;
            }
            // Counts any non-null reply, including one of neither expected type.
            pageCount++;
        }
    }

    /**
     * Returns an empty model when the topic is null. Only the first picture becomes the header
     * image. The activity id is parsed with 0 as its fallback.
     */
    private TopicInfoViewModel buildTitleFromTopic(FeedListActivityTopicModel originTopic) {
        TopicInfoViewModel info = new TopicInfoViewModel();
        if (originTopic != null) {
            info.data_id = originTopic.topic_id;
            info.title = originTopic.title;
            info.content = originTopic.content;
            if (originTopic.pics != null && originTopic.pics.size() > 0) {
                info.url = originTopic.pics.get(0).pic_url;
            }
            info.topic_type = originTopic.topic_type;
            if (originTopic.activity != null) {
                info.ref_id = StringUtil.toInt(originTopic.activity.activity_id, 0);
                info.ref_title = originTopic.activity.activity_title;
            }
            info.tags = originTopic.tags;
            info.shareURL = originTopic.share_url;
            info.feed_total = originTopic.feed_total;
        }

        return info;
    }

    /**
     * Returns an empty model when the activity is null. The title doubles as the only tag, so the
     * header always shows one tag for an activity.
     */
    private TopicInfoViewModel buildTitleFromActivity(ActivitiesDataModel originTopic) {
        TopicInfoViewModel info = new TopicInfoViewModel();
        if (originTopic != null) {
            info.title = originTopic.activity_title;
            if (originTopic.pics != null && originTopic.pics.size() > 0) {
                info.url = originTopic.pics.get(0).pic_url;
            }
            info.data_id = StringUtil.toInt(originTopic.activity_id);
            info.tags = new String[]{info.title};
            info.shareURL = originTopic.share_url;
        }
        return info;
    }

    /**
     * Example: type FEED_TYPE.ASK (8) goes to the activity feed request, while FEED_TYPE.TOPIC (9)
     * and any other unlisted value go to the topic feed request. dataID identifies the topic or
     * activity in both cases.
     */
    public void sendService(int dataID, int type, boolean loadMore, IExecutorCallback callback) {
        ownerCallback = callback;
        // Resetting here makes the next reply clear the list and rebuild the header, even if an
        // earlier load-more was still pending.
        if (!loadMore) pageCount = 0;
        switch (type) {
            case FEED_TYPE.ACTIVITY:
            case FEED_TYPE.ASK:
            case FEED_TYPE.MOMENT:
                ActivityTopicFeedsGetRequest activityRequest = new ActivityTopicFeedsGetRequest();
                if (loadMore) {
                    activityRequest.cursor = cursor;
                } else {
                    activityRequest.cursor = "";
                }
                TopicExecutor.sendGetActivityTopicInfo(dataID, activityRequest, mOriginCallback);
                break;
            default:
                TopicFeedsGetRequest request = new TopicFeedsGetRequest();
                if (loadMore) {
                    request.cursor = cursor;
                } else {
                    request.cursor = "";
                }
                TopicExecutor.sendGetTopicInfo(dataID, request, mOriginCallback);
                break;
        }
    }
}
