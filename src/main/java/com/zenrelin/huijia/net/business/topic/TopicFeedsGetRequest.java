/*
 * Paging parameters for the topic feed query, a limit and a cursor, starting at 0 and an empty
 * string.
 */
package com.zenrelin.huijia.net.business.topic;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class TopicFeedsGetRequest extends BusinessBean {
	public int limit = 0;
    public String cursor = "";

	/**
	 * The fields are an int and a String, so nothing deeper needs copying. Failure is logged and
	 * returns null.
	 */
	@Override
	public TopicFeedsGetRequest clone() {
		TopicFeedsGetRequest cloneObject = null;
		try {
			cloneObject = (TopicFeedsGetRequest) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("", e);
		}
		return cloneObject;
	}
}
