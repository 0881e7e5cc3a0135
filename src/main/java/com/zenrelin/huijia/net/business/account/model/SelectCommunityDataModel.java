/*
 * Holds a cursor string together with a list of Community3 entries, both null until set, plus a
 * clone() built on super.clone().
 */
package com.zenrelin.huijia.net.business.account.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.component.entity.Community3;
import com.zenrelin.huijia.util.LogUtil;

import java.util.List;

public class SelectCommunityDataModel extends BusinessBean {

    public String cursor;
    public List<Community3> community_list;

    /**
     * This method assigns neither community_list nor cursor itself; on CloneNotSupportedException
     * it logs the error and returns null.
     */
    @Override
    public SelectCommunityDataModel clone() {
        SelectCommunityDataModel cloneObject = null;
        try {
            cloneObject = (SelectCommunityDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
