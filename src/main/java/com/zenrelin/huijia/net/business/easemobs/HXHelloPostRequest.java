/*
 * Request bean for the hello POST, with no fields of its own.
 */
package com.zenrelin.huijia.net.business.easemobs;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class HXHelloPostRequest extends BusinessBean{
	/** 实现浅复制*/
	@Override
	public HXHelloPostRequest clone() {
		// On CloneNotSupportedException the error is logged and null is returned.
		HXHelloPostRequest cloneObject = null;

		try {
			cloneObject = (HXHelloPostRequest) super.clone();

		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}

		return cloneObject;
	}
}
