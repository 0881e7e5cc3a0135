/*
 * Carries a User, a list of community names and a city, each initialised so none starts null;
 * clone() copies the object through super.clone().
 */
package com.zenrelin.huijia.net.business.account.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;

public class InviteCodeDataModel extends BusinessBean {

    public User user_info = new User();
    public ArrayList<String> community_names = new ArrayList<>();
    public String city = "";

    /**
     * Nothing here copies user_info or community_names separately, only super.clone() runs; a
     * CloneNotSupportedException is logged and null is returned.
     */
    @Override
    public InviteCodeDataModel clone() {
        InviteCodeDataModel cloneObject = null;
        try {
            cloneObject = (InviteCodeDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
