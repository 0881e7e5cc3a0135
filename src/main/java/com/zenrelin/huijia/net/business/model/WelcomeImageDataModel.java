/*
 * Bean with one string field. Its clone declares CloneNotSupportedException and lets it reach the
 * caller rather than logging it.
 */
package com.zenrelin.huijia.net.business.model;

import com.zenrelin.huijia.base.BusinessBean;

/**
 * welcome_img是返回的图片url
 */
public class WelcomeImageDataModel extends BusinessBean {

    public String welcome_img;

    @Override
    public WelcomeImageDataModel clone() throws CloneNotSupportedException {
        return (WelcomeImageDataModel) super.clone();
    }
}
