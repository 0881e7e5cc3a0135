/*
 * One page of a topic's feeds, with the topic record, a cursor and a count. Every field starts as
 * an empty value rather than null. Its clone() gives the copy its own topic and feed list instead
 * of sharing the original's.
 */
package com.zenrelin.huijia.net.business.topic;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.forum.model.FeedListActivityTopicModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicFeedsGetResponse extends ResponseBusinessBean {
    public List<FeedListDataModel> data = new ArrayList<>();
    public FeedListActivityTopicModel topic = new FeedListActivityTopicModel();
    public String cursor = "";
    public int count = 0;

    @Override
    public TopicFeedsGetResponse clone() {
        TopicFeedsGetResponse cloneObject = null;
        try {
            cloneObject = (TopicFeedsGetResponse) super.clone();
            // Each step replaces a reference on the copy from super.clone(), which already carries
            // cursor and count. A null topic or data in the original is left as super.clone()
            // produced it.
            if (cloneObject != null && topic != null) {
                cloneObject.topic = topic.clone();
            }
            if (cloneObject != null && data != null) {
                // The copy's data is replaced by the list CommonUtil.cloneList builds from the
                // original list.
                cloneObject.data = CommonUtil.cloneList(data);
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
