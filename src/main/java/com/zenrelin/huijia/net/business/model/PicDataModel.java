/*
 * Serializable picture description with width, height and URL, all held as strings. Unlike most
 * beans here, clone passes CloneNotSupportedException on to the caller instead of returning null.
 */
package com.zenrelin.huijia.net.business.model;

import com.zenrelin.huijia.base.BusinessBean;

import java.io.Serializable;

public class PicDataModel extends BusinessBean implements Serializable {

    public String pic_width;
    public String pic_height;
    public String pic_url;

    @Override
    public PicDataModel clone() throws CloneNotSupportedException {
        return (PicDataModel) super.clone();
    }
}
