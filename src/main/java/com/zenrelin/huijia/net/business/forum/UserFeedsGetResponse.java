/*
 * Holds one page of a user's feed list as the server returns it: the feed entries in data, the
 * cursor to send back for the next page, and count. clone takes the inherited clone first and then
 * replaces data in the copy with CommonUtil.cloneList(data).
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户动态列表返回
 */

public class UserFeedsGetResponse extends ResponseBusinessBean {

    /*
     * 列表
     */
    public List<FeedListDataModel> data = new ArrayList<>();
    /*
     * 分页标志
     */
    public String cursor = "";
    /*
     * 动态数
     */
    public int count = 0;

    @Override
    public UserFeedsGetResponse clone() {
        UserFeedsGetResponse cloneObject = null;
        try {
            cloneObject = (UserFeedsGetResponse) super.clone();
            // The step is skipped when data is null, so a null list stays as super.clone left it,
            // and the cloneObject check avoids dereferencing a null copy.
            if (cloneObject != null && data != null) {
                cloneObject.data = CommonUtil.cloneList(data);
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
