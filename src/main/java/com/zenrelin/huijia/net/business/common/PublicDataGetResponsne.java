/*
 * Response for the public data call, wrapping a PublicDataModel that starts non-null.
 */
package com.zenrelin.huijia.net.business.common;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.common.model.PublicDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * Response-公共数据获取接口
 */
public class PublicDataGetResponsne extends ResponseBusinessBean {
	public PublicDataModel data = new PublicDataModel();//Data

	/**
	 * After the base clone, the copy's data is set to data.clone() so it does not hold the same
	 * reference. A null data stays null, and a refused clone logs and returns null.
	 */
	public PublicDataGetResponsne clone(){
		PublicDataGetResponsne cloneObject = null;
		try{
			cloneObject = (PublicDataGetResponsne) super.clone();
			if(cloneObject != null && data != null){
				cloneObject.data = data.clone();
			}
		}catch(CloneNotSupportedException e){
            LogUtil.logError("", e);
        }
		return cloneObject;
	}
}
