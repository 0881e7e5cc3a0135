/*
 * Response for the hello POST, holding one HXHelloModel in data, which starts as a new empty
 * model.
 */
package com.zenrelin.huijia.net.business.easemobs;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.easemobs.model.HXHelloModel;
import com.zenrelin.huijia.util.LogUtil;

public class HXHelloPostResponse extends ResponseBusinessBean{

	public HXHelloModel data = new HXHelloModel();

	/** 实现浅复制*/
	@Override
	public HXHelloPostResponse clone() {
		// Unlike the member list response, data is not replaced here, so the copy keeps whatever
		// reference super.clone gave it.
		HXHelloPostResponse cloneObject = null;

		try {
			cloneObject = (HXHelloPostResponse) super.clone();

		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}

		return cloneObject;
	}

}
