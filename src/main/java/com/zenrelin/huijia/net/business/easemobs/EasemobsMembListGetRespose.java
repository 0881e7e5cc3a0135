/*
 * Response for the member list GET, wrapping one EaseMemDataModel in data.
 */
package com.zenrelin.huijia.net.business.easemobs;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.easemobs.model.EaseMemDataModel;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 获取环信群成员信息的 响应bean
 */

public class EasemobsMembListGetRespose extends ResponseBusinessBean{

	public EaseMemDataModel data = new EaseMemDataModel();

	/**
	 * data is swapped for its own clone when it is non-null. A failed super.clone is logged and
	 * gives null.
	 */
	@Override
	public EasemobsMembListGetRespose clone() {
		EasemobsMembListGetRespose cloneObject = null;

		try {
			cloneObject = (EasemobsMembListGetRespose) super.clone();

			if(data != null) {
				cloneObject.data = data.clone();
			}
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}

		return cloneObject;
	}
}
