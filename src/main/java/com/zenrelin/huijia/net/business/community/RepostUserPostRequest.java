/*
 * Request bean carrying one report_reason string, which defaults to empty. It copies itself
 * through the parent clone.
 */
package com.zenrelin.huijia.net.business.community;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * @des 举报用户发布请求实体
 */
public class RepostUserPostRequest extends BusinessBean {
    /**
     * 举报理由
     */
    public String report_reason = "";

    @Override
    public RepostUserPostRequest clone() {
        // If the parent clone throws, the error is logged and null is returned.
        RepostUserPostRequest cloneObject = null;
        try {
            cloneObject = ((RepostUserPostRequest) super.clone());
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
