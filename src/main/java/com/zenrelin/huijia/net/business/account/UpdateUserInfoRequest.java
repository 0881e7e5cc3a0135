/*
 * Request body for editing a user's profile; every field is a String, including community_id,
 * gender and birthday, and clone returns a typed copy.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class UpdateUserInfoRequest extends BusinessBean {

    public String name;
    public String family_address;
    public String community_id;
    public String gender;
    public String avatar;
    public String city;
    public String birthday;

    @Override
    public UpdateUserInfoRequest clone() {
        UpdateUserInfoRequest cloneObject = null;
        try {
            cloneObject = (UpdateUserInfoRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            // If cloning fails, the error is logged and null is returned.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
