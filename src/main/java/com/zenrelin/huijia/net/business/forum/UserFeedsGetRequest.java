/*
 * Carries the query for one page of a user's feeds: user_id picks the user, limit sets the page
 * size, and cursor is empty for the first page and set on later pages.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class UserFeedsGetRequest extends BusinessBean {

    /*
     * 分页标志（第一页为空，第二页不为空）
     */
    public String cursor = "";
    /*
     * 分页大小（不为空）
     */
    public int limit = 0;
    /**
     * 目标用户ID
     */
    public String user_id = "";

    @Override
    public UserFeedsGetRequest clone() {
        UserFeedsGetRequest cloneObject = null;
        try {
            cloneObject = (UserFeedsGetRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            // If the inherited clone throws, the error is logged and null is returned, so callers
            // must check the result.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
