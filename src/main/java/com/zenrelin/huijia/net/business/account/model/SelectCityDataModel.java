/*
 * Wraps a list of strings in data, which stays null until assigned, and copies itself through
 * super.clone().
 */
package com.zenrelin.huijia.net.business.account.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.util.List;

public class SelectCityDataModel extends BusinessBean {

    public List<String> data;

    /**
     * Callers must handle null, which is returned after logging when super.clone() throws
     * CloneNotSupportedException.
     */
    @Override
    public SelectCityDataModel clone() {
        SelectCityDataModel cloneObject = null;
        try {
            cloneObject = (SelectCityDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
