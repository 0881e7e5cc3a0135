/*
 * Holds a list of EaseMemberModel entries, and its clone gives the copy a list produced by
 * CommonUtil.cloneList rather than the original's list reference.
 */
package com.zenrelin.huijia.net.business.easemobs.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EaseMemDataModel extends BusinessBean{
    /**
     * Starts as an empty list rather than null, so reads need no null check unless a caller
     * assigns null.
     */
    public List<EaseMemberModel> member_list = new ArrayList<>();
    @Override
    public EaseMemDataModel clone() {
        EaseMemDataModel cloneObject = null;
        try {
            cloneObject = (EaseMemDataModel) super.clone();
            // The list is copied only when it is non-null and non-empty; otherwise the clone keeps
            // whatever super.clone() set.
            if (member_list != null && member_list.size() > 0){
                cloneObject.member_list = CommonUtil.cloneList(member_list);
            }
        } catch (CloneNotSupportedException e) {
            // On failure the error is logged and null is returned, so callers of clone must handle
            // null.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
