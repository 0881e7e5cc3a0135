/*
 * A profile record for a chatter with name, avatar and an int is_verify that defaults to 0; clone
 * copies it through super.clone() and yields null, after logging, when that throws.
 */
package com.zenrelin.huijia.net.business.easemobs.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class EasemobsProfileModel extends BusinessBean{
    public String chatter = "";
    public String name = "";
    public int is_verify = 0;
    public String avatar = "";
    @Override
    public EasemobsProfileModel clone() {
        EasemobsProfileModel cloneObject = null;
        try {
            cloneObject = (EasemobsProfileModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
