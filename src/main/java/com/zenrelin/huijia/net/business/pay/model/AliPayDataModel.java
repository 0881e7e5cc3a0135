/*
 * Payment model holding one order string, which clone() copies.
 */
package com.zenrelin.huijia.net.business.pay.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class AliPayDataModel extends BusinessBean{

	public String order_string;
	
	/**
	 * Logs and returns null when super.clone() throws CloneNotSupportedException.
	 */
	@Override
	public AliPayDataModel clone(){
		AliPayDataModel cloneObject = null;
		try {
			cloneObject = (AliPayDataModel) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("", e);
		}
		return cloneObject;
	}
}
