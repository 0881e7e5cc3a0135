/*
 * Holds a title and message pair, both defaulting to empty strings. PublicDataModel uses one for
 * each of its share_* fields.
 */
package com.zenrelin.huijia.net.business.common.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class SimpleDataModel extends BusinessBean {
    /**
     * 标题
     */
    public String title = "";
    /**
     * 内容
     */
    public String message = "";


    @Override
    public SimpleDataModel clone() {
        // Returns null after logging if the parent clone throws.
        SimpleDataModel cloneObject = null;
        try {
            cloneObject = ((SimpleDataModel) super.clone());
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
