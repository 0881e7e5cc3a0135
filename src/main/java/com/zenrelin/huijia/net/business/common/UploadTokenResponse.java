/*
 * Response for the upload token call, holding an UploadTokenDataModel that starts non-null.
 */
package com.zenrelin.huijia.net.business.common;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.common.model.UploadTokenDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * Response-获取上传Token
 */
public class UploadTokenResponse extends ResponseBusinessBean {
    public UploadTokenDataModel data = new UploadTokenDataModel();

    /**
     * After the base clone, the copy's data is set to data.clone() so it does not hold the same
     * reference. A null data is left as is, and a refused clone logs the error and returns null.
     */
    public UploadTokenResponse clone(){
        UploadTokenResponse cloneObject = null;
        try{
            cloneObject = (UploadTokenResponse) super.clone();
            if(cloneObject != null && data != null){
                cloneObject.data = data.clone();
            }
        }catch(CloneNotSupportedException e){
            LogUtil.logError("",e);
        }
        return cloneObject;
    }
}
