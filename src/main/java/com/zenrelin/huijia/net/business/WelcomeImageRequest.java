/*
 * Request for the welcome image, holding the wanted width, height and operating system, all sent
 * as strings rather than numbers.
 */
package com.zenrelin.huijia.net.business;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class WelcomeImageRequest extends BusinessBean {

    /** width : 图片宽度 */
    public String width;

    /** height : 图片高度 */
    public String height;

    /** os : 手机操作系统 */
    public String os;

    /**
     * Makes a shallow copy of the three string fields, and logs and returns null if cloning is
     * refused.
     */
    @Override
    public WelcomeImageRequest clone() {
        WelcomeImageRequest cloneBean = null;
        try {
            cloneBean = (WelcomeImageRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
