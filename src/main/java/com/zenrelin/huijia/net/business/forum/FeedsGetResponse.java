/*
 * One page of feeds, where data holds the items and cursor and count come with them, while topics
 * holds FeedListActivityTopicModel entries. clone replaces only data, using
 * CommonUtil.cloneList(data).
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.forum.model.FeedListActivityTopicModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedsGetResponse extends ResponseBusinessBean{
    public List<FeedListDataModel> data = new ArrayList<>();
    public String cursor = "";
    /**
     * Not reassigned in clone, so a copy keeps whatever reference super.clone() gave it.
     */
    public List<FeedListActivityTopicModel> topics = new ArrayList<>();
    public int count = 0;
    @Override
    public FeedsGetResponse clone() {
        FeedsGetResponse cloneObject = null;
        try {
            cloneObject = (FeedsGetResponse) super.clone();
            // Both checks must pass before data is copied; a null data field stays null in the
            // copy.
            if (cloneObject != null && data != null){
                cloneObject.data = CommonUtil.cloneList(data);
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
