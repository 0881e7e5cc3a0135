/*
 * Parameters for starting a WeChat payment, all held as strings, in a copyable model.
 */
package com.zenrelin.huijia.net.business.pay.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class WechatPayDataModel extends BusinessBean {
	public String appid;
	public String partnerid;
	public String prepayid;
	/**
	 * The leading underscore keeps the name clear of the Java keyword package.
	 */
	public String _package;
	public String noncestr;
	public String timestamp;
	public String sign;
	
	/**
	 * All seven fields are Strings, so nothing deeper needs copying. Failure is logged and yields
	 * null.
	 */
	@Override
	public WechatPayDataModel clone() {
		WechatPayDataModel cloneObject = null;
		try {
			cloneObject = (WechatPayDataModel) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("", e);
		}
		return cloneObject;
	}
}
