/*
 * Request body for the profile POST, carrying one chatter string that defaults to empty.
 */
package com.zenrelin.huijia.net.business.easemobs;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 获取环信群成员信息的 请求bean
 */

public class EasemobProfilePostRequest extends BusinessBean {
	public String chatter = "";

	/** 实现浅复制*/
	@Override
	public EasemobProfilePostRequest clone() {
		// A CloneNotSupportedException is logged and null is returned.
		EasemobProfilePostRequest cloneObject = null;

		try {
			cloneObject = (EasemobProfilePostRequest) super.clone();

		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}

		return cloneObject;
	}
}
