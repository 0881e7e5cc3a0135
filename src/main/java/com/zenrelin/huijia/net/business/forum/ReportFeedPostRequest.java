/*
 * Report body with a single string type that is empty by default; clone copies it via
 * super.clone() and returns null, after logging, if that throws.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ReportFeedPostRequest extends BusinessBean{
    public String type = "";
    @Override
    public ReportFeedPostRequest clone() {
        ReportFeedPostRequest cloneObject = null;
        try {
            cloneObject = (ReportFeedPostRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
