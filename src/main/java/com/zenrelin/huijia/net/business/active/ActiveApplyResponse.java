/*
 * Wraps the ActiveApplyDataModel result of an apply call in data; clone() copies the response and
 * then gives the copy its own clone of data.
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.active.model.ActiveApplyDataModel;
import com.zenrelin.huijia.util.LogUtil;

public class ActiveApplyResponse extends ResponseBusinessBean {

    public ActiveApplyDataModel data;

    @Override
    public ActiveApplyResponse clone() {
        ActiveApplyResponse cloneObject = null;
        try {
            cloneObject = (ActiveApplyResponse) super.clone();
            // Skipped when data is null, so copying a response without data keeps null instead of
            // throwing; if super.clone() throws, the catch logs and null is returned.
            if (cloneObject != null && data != null) {
                cloneObject.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
