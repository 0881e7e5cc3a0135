/*
 * Requests an upload token with a GET to /v2/public/upload_token and no request bean, and parses
 * the reply as UploadTokenResponse.
 */
package com.zenrelin.huijia.net.business.common;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 获取上传Token
 */
public class UploadTokenBusinessEntity  extends BusinessEntity {
    public UploadTokenBusinessEntity() {
        super("/v2/public/upload_token", null, UploadTokenResponse.class, HTTPType.HTTP_GET);
    }
}
