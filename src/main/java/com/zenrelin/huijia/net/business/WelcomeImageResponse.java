/*
 * Reply carrying the welcome image details in a WelcomeImageDataModel. Its clone copies that model
 * as well, through data.clone().
 */
package com.zenrelin.huijia.net.business;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.model.WelcomeImageDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class WelcomeImageResponse extends ResponseBusinessBean {

    public WelcomeImageDataModel data;

    @Override
    public WelcomeImageResponse clone() {
        WelcomeImageResponse cloneBean = null;
        try {
            cloneBean = (WelcomeImageResponse) super.clone();
            // Copies data only when present, so a null data stays null in the copy.
            if (cloneBean!=null && data!=null){
                cloneBean.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
