/*
 * A flat member record whose string fields all default to the empty string, with a typed clone
 * that returns null after logging if copying fails.
 */
package com.zenrelin.huijia.net.business.easemobs.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class EaseMemberModel extends BusinessBean{
    public String member_id = "";
    public String user_id = "";
    public String hx_user = "";
    public String name = "";
    public String avatar = "";
    /**
     * Held as a String here, while EasemobsProfileModel keeps is_verify as an int.
     */
    public String is_verify = "";
    @Override
    public EaseMemberModel clone() {
        EaseMemberModel cloneObject = null;
        try {
            cloneObject = (EaseMemberModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
