/*
 * Paging input for the feed list, where cursor starts empty and limit starts at 0; clone copies
 * both through super.clone() or returns null after logging.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class FeedsGetRequest extends BusinessBean{
    public String cursor = "";
    public int limit = 0;
    @Override
    public FeedsGetRequest clone() {
        FeedsGetRequest cloneObject = null;
        try {
            cloneObject = (FeedsGetRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
