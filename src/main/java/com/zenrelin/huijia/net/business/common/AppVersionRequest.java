/*
 * Request parameters for the app version check; it carries only the os string, which starts empty
 * rather than null.
 */
package com.zenrelin.huijia.net.business.common;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * Request-检查app版本
 */
public class AppVersionRequest extends BusinessBean {
    public String os = "";//string

    /**
     * Logs and returns null if cloning is refused.
     */
    public AppVersionRequest clone(){
        AppVersionRequest cloneObject = null;
        try{
            cloneObject = (AppVersionRequest) super.clone();
        }catch(CloneNotSupportedException e){
            LogUtil.logError("",e);
        }
        return cloneObject;
    }
}
