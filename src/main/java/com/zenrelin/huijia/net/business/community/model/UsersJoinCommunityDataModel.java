/*
 * Holds the current user's basic User info and the names of the communities they have joined.
 * clone gives a copy with user_info replaced by its own clone and the names list replaced by
 * CommonUtil.cloneStringList's result.
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UsersJoinCommunityDataModel extends BusinessBean{
	
	public User user_info 					= new User();			//	当前用户基本信息
	
	public List<String> community_names		= new ArrayList<String>();	//小区列表

	
	/**
	 * Null fields are left as super.clone set them. A CloneNotSupportedException is logged and
	 * yields null.
	 */
	@Override
	public UsersJoinCommunityDataModel clone() {
		UsersJoinCommunityDataModel cloneObject = null;
		
		try {
			cloneObject = (UsersJoinCommunityDataModel) super.clone();
			
			if(user_info!=null) {
				cloneObject.user_info = user_info.clone();
			}
			
			if(community_names!=null) {
				cloneObject.community_names = CommonUtil.cloneStringList(community_names);
			}
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}
		
		return cloneObject;
	}
}
