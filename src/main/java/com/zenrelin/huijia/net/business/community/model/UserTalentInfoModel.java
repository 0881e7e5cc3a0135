/*
 * Holds the talent block of a user detail: a neighbor count and a list of User entries for skills
 * or shared items.
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/** 技能和共享信息*/
public class UserTalentInfoModel extends BusinessBean{
	
	public int	neighbour_num 						= 0;					//邻居数
	
	public List<User> talent_list 					= new ArrayList<User>();			//技能或共享信息
	
	/**
	 * The list is replaced in the copy by CommonUtil.cloneList's result only when it is non-null.
	 * On CloneNotSupportedException the error is logged and null is returned.
	 */
	@Override
	public UserTalentInfoModel clone() {
		UserTalentInfoModel cloneObject = null;
		
		try {
			cloneObject = (UserTalentInfoModel) super.clone();
			
			if(talent_list!=null) {
				cloneObject.talent_list = CommonUtil.cloneList(talent_list);
			}
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}
		
		return cloneObject;
	}
}
