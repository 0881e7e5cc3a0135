/*
 * Holds a user's basic info with counts of joined activities and topics. clone replaces only
 * user_info with its own clone, since the two counts are plain ints.
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.util.LogUtil;

public class UsersUserIdDataModel extends BusinessBean{

	public User user_info 					= new User();			//	当前用户基本信息
	
	public int activity_num 				= 0;					//参加活动数

	public int topic_num 					= 0;					//参加话题数
	
	
	/**
	 * If super.clone throws, the error is logged and null is returned. A null user_info is left
	 * unchanged.
	 */
	@Override
	public UsersUserIdDataModel clone() {
		UsersUserIdDataModel cloneObject = null;
		
		try {
			cloneObject = (UsersUserIdDataModel) super.clone();
			
			if(user_info!=null) {
				cloneObject.user_info = user_info.clone();
			}
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}
		
		return cloneObject;
	}
}
