/*
 * Holds four UploadBucket fields. Unlike the other models in this package they have no
 * initializer, so each is null until assigned and must be checked before use.
 */
package com.zenrelin.huijia.net.business.common.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.component.entity.UploadBucket;
import com.zenrelin.huijia.util.LogUtil;

public class UploadTokenDataModel extends BusinessBean {
    /**
     * 头像
     */
    public UploadBucket bucket_avatar;
    /**
     * 封面
     */
    public UploadBucket bucket_album;
    /**
     * 活动
     */
    public UploadBucket bucket_activity;
    /**
     * 通用
     */
    public UploadBucket bucket_images;

    @Override
    public UploadTokenDataModel clone() {
        // The bucket fields are not re-cloned here, so the copy holds whatever super.clone() gives
        // them. The result is null if that call throws.
        UploadTokenDataModel cloneObject = null;
        try {
            cloneObject = ((UploadTokenDataModel) super.clone());
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
