/*
 * Reuses PicDataModel's fields for topic posters and ad pictures, adding only a clone typed to
 * FeedListPicModel.
 */
package com.zenrelin.huijia.net.business.forum.model;

import com.zenrelin.huijia.net.business.model.PicDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 动态列表海报、图片返回实体类
 */

public class FeedListPicModel extends PicDataModel {

    @Override
    public FeedListPicModel clone() {
        FeedListPicModel cloneObject = null;
        try {
            cloneObject = (FeedListPicModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // A CloneNotSupportedException from PicDataModel's clone is logged and makes this
            // return null.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
