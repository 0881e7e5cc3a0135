/*
 * One page of ThumbUserItemModel entries with its cursor and count; clone only calls
 * super.clone(), so this method does not copy the data list.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.forum.model.ThumbUserItemModel;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ThumbUserListGetResponse extends ResponseBusinessBean{
    public List<ThumbUserItemModel> data = new ArrayList<>();
    public String cursor = "";
    public int count = 0;
    @Override
    public ThumbUserListGetResponse clone() {
        ThumbUserListGetResponse cloneObject = null;
        try {
            cloneObject = (ThumbUserListGetResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
