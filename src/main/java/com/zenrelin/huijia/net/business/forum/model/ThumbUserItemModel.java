/*
 * Pairs ftu_id with the User shown for a thumb-up. clone follows the inherited clone by replacing
 * post_user_info with the result of User.clone, and skips that step when the field is null.
 */
package com.zenrelin.huijia.net.business.forum.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.util.LogUtil;

/**
 * Description: 点赞用户信息
 */

public class ThumbUserItemModel extends BusinessBean {

    public String ftu_id = "";
    public User post_user_info = new User();

    @Override
    public ThumbUserItemModel clone() {
        ThumbUserItemModel cloneObject = null;
        try {
            cloneObject = (ThumbUserItemModel) super.clone();
            if (post_user_info != null) {
                cloneObject.post_user_info = post_user_info.clone();
            }
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the error is logged and null is returned, so the User
            // replacement never runs.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
