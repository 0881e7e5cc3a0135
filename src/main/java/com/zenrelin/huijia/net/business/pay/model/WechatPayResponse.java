/*
 * Response wrapper whose clone() also copies its payment data instead of sharing the original
 * object.
 */
package com.zenrelin.huijia.net.business.pay.model;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class WechatPayResponse extends ResponseBusinessBean {
	public WechatPayDataModel data;
	
	@Override
	public WechatPayResponse clone() {
		WechatPayResponse cloneObject = null;
		try {
			cloneObject = (WechatPayResponse) super.clone();
			// Runs on the result of super.clone(), so the new data lands on the copy. If
			// data.clone() fails it returns null, leaving the copy's data null.
			if(cloneObject != null && data != null){
				cloneObject.data = data.clone();
			}
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("", e);
		}
		return cloneObject;
	}
}
