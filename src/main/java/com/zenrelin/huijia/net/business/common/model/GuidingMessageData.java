/*
 * Holds four guiding message strings, each defaulting to an empty string, and copies itself
 * through the parent clone. PublicDataModel keeps one in its guiding_message field.
 */
package com.zenrelin.huijia.net.business.common.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class GuidingMessageData extends BusinessBean {
    /**
     * 邻里认证消息
     */
    public String verify_community = "";
    /**
     * 选择联里消息
     */
    public String choice_community = "";
    public String finish_userinfo = "";
    public String set_psw = "";


    @Override
    public GuidingMessageData clone() {
        // On CloneNotSupportedException the error is logged and null is returned in place of a
        // copy.
        GuidingMessageData cloneObject = null;
        try {
            cloneObject = ((GuidingMessageData) super.clone());
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
