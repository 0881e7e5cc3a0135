/*
 * Request bean for the group member list GET; it declares no fields of its own.
 */
package com.zenrelin.huijia.net.business.easemobs;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 获取环信群成员信息的 请求bean
 */

public class EasemobsMembListGetRequest extends BusinessBean {
	/** 实现浅复制*/
	@Override
	public EasemobsMembListGetRequest clone() {
		// Logs and returns null if super.clone throws.
		EasemobsMembListGetRequest cloneObject = null;

		try {
			cloneObject = (EasemobsMembListGetRequest) super.clone();

		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}

		return cloneObject;
	}
}
