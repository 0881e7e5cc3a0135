/*
 * Describes one talent or shared item with its owner. The user id and verification type are ints
 * here, not strings as in CommunityNeighborsUserModel.
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/** 技能和共享信息*/
public class UserTalentModel extends BusinessBean{
	public int	user_id 						= 0;				//用户id
	
	public String name 							= "";				//用户名称
	
	public String avatar 						= "";				//用户头像
	
	public int verify_type 						= 0;				//认证类型
	
	public String talent_title 					= "";				//技能or共享标题
	
	public String talent_introduce 				= "";				//技能or共享介绍
	
	
	/**
	 * Logs and returns null if super.clone fails.
	 */
	@Override
	public UserTalentModel clone() {
		UserTalentModel cloneObject = null;
		
		try {
			cloneObject = (UserTalentModel) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}
		
		return cloneObject;
	}
}
