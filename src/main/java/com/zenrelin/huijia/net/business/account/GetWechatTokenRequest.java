/*
 * Request bean for the token exchange, which declares no fields of its own and only overrides
 * clone.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class GetWechatTokenRequest extends BusinessBean{

    /**
     * Makes a shallow copy, and logs and returns null if cloning is refused.
     */
    @Override
    public GetWechatTokenRequest clone() {
        GetWechatTokenRequest cloneBean = null;
        try {
            cloneBean = (GetWechatTokenRequest)super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
