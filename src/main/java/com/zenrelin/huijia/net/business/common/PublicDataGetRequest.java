/*
 * Request for the public data call; it declares no fields of its own and only narrows the return
 * type of clone.
 */
package com.zenrelin.huijia.net.business.common;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * Request-公共数据获取接口
 */
public class PublicDataGetRequest extends BusinessBean {
	
	/**
	 * Logs and returns null if cloning is refused.
	 */
	public PublicDataGetRequest clone(){
		PublicDataGetRequest cloneObject = null;
		try{
			cloneObject = (PublicDataGetRequest) super.clone();
		}catch(CloneNotSupportedException e){
            LogUtil.logError("",e);
        }
		return cloneObject;
	}
}
