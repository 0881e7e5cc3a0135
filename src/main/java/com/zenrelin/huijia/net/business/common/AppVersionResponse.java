/*
 * Response wrapper for the app version check, holding a data model that starts non-null.
 */
package com.zenrelin.huijia.net.business.common;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.common.model.AppVersionDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * Response-检查app版本
 */
public class AppVersionResponse extends ResponseBusinessBean {
    public AppVersionDataModel data = new AppVersionDataModel();

    /**
     * After the base clone, the copy's data is set to data.clone() instead of sharing the same
     * reference. A null data stays null, and a refused clone logs the error and returns null.
     */
    public AppVersionResponse clone(){
        AppVersionResponse cloneObject = null;
        try{
            cloneObject = (AppVersionResponse) super.clone();
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        }catch(CloneNotSupportedException e){
            LogUtil.logError("",e);
        }
        return cloneObject;
    }
}
