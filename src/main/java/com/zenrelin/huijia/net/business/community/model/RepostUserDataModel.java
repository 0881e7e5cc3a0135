/*
 * Carries one report_id string, empty by default, for the reported user.
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class RepostUserDataModel extends BusinessBean{
	
	public String report_id = "";					//被举报人id
	
	
	/**
	 * Returns null after logging if super.clone throws CloneNotSupportedException.
	 */
	@Override
	public RepostUserDataModel clone() {
		RepostUserDataModel cloneObject = null;
		
		try {
			cloneObject = (RepostUserDataModel) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}
		
		return cloneObject;
	}
}
