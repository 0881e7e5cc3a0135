/*
 * Holds app version data as four string fields, each starting as an empty string rather than null,
 * and copies itself through the parent clone.
 */
package com.zenrelin.huijia.net.business.common.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class AppVersionDataModel extends BusinessBean {
    public String content = "";
    public String update_url = "";
    public String version = "";
    public String force_update = "";

    @Override
    public AppVersionDataModel clone() {
        // Stays null if the parent clone throws, so a failed copy returns null after logging
        // instead of raising the exception.
        AppVersionDataModel cloneObject = null;
        try {
            cloneObject = ((AppVersionDataModel) super.clone());
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
