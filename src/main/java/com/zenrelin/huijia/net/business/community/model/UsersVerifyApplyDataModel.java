/*
 * Holds the basic User info for a verification application, plus a community_info string.
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 用户审核基本信息
 */
public class UsersVerifyApplyDataModel extends BusinessBean{

	public User user_info 					= new User();			//	当前用户基本信息
	
	public String community_info 			= "";

	/**
	 * user_info is replaced by its own clone when it is non-null. community_info is an immutable
	 * String and is not replaced. A failed super.clone is logged and returns null.
	 */
	@Override
	public UsersVerifyApplyDataModel clone() {
		UsersVerifyApplyDataModel cloneObject = null;
		
		try {
			cloneObject = (UsersVerifyApplyDataModel) super.clone();
			
			if(user_info!=null) {
				cloneObject.user_info = user_info.clone();
			}
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}
		
		return cloneObject;
	}
	
}
