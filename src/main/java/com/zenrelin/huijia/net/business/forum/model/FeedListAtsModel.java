/*
 * Holds one user mentioned with @ in a feed, by display name and user id. It is both a
 * BusinessBean and Serializable.
 */
package com.zenrelin.huijia.net.business.forum.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

/**
 * 动态列表被@人返回实体类
 */

public class FeedListAtsModel extends BusinessBean implements Serializable {

    /*
     * @name
     */
    public String name = "";
    /*
     * @id
     */
    public String user_id = "";

    @Override
    public FeedListAtsModel clone() {
        FeedListAtsModel cloneObject = null;
        try {
            // Both fields are Strings and none is replaced after the inherited clone. On failure
            // the error is logged and null is returned.
            cloneObject = (FeedListAtsModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
