/*
 * Names an activity and a user_id for an invite call, both null until set, and copies itself via
 * super.clone(), logging and returning null if that throws.
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class ActiveInviteNeighborRequest extends BusinessBean {
    /**
     * Also read by ActiveInviteNeighborBusinessEntity as the path value.
     */
    public String activity_id;
    public String user_id;

    @Override
    public ActiveInviteNeighborRequest clone() {
        ActiveInviteNeighborRequest cloneObject = null;
        try {
            cloneObject = (ActiveInviteNeighborRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
