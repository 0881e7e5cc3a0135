/*
 * Describes the welcome image fetch, a GET to /v2/public/welcome_image whose request is a
 * WelcomeImageRequest and whose reply is parsed as a WelcomeImageResponse.
 */
package com.zenrelin.huijia.net.business;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class WelcomeImageBusinessEntity extends BusinessEntity {

    public WelcomeImageBusinessEntity(WelcomeImageRequest requestBean) {
        super("/v2/public/welcome_image", requestBean, WelcomeImageResponse.class, HTTPType.HTTP_GET);
    }

}
