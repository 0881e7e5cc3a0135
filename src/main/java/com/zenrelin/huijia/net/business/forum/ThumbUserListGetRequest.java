/*
 * Paging input for the thumbups list, where cursor starts empty and limit starts at 20, unlike
 * FeedsGetRequest, whose limit starts at 0.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ThumbUserListGetRequest extends BusinessBean{
    public String cursor = "";
    public int limit = 20;
    @Override
    public ThumbUserListGetRequest clone() {
        ThumbUserListGetRequest cloneObject = null;
        try {
            cloneObject = (ThumbUserListGetRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
