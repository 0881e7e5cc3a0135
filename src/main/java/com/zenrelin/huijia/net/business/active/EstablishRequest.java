/*
 * Holds the content, title, contact name and mobile for a publish application, all null until set,
 * and copies itself via super.clone().
 */
package com.zenrelin.huijia.net.business.active;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class EstablishRequest extends BusinessBean {
    public String content;
    public String title;
    public String name;
    public String mobile;

    /**
     * Logs and returns null when super.clone() throws CloneNotSupportedException.
     */
    @Override
    public EstablishRequest clone() {
        EstablishRequest cloneObject = null;
        try {
            cloneObject = (EstablishRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
