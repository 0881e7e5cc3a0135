/*
 * Holds one neighbors payload: a list of skill-talent users, a list of neighbor users and the
 * Easemob group id. clone gives a copy whose two lists are replaced with new ones from
 * CommonUtil.cloneList.
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityNeighborsDataModel extends BusinessBean{
	
	public List<CommunityNeighborsUserModel>	talent_list			= new ArrayList<CommunityNeighborsUserModel>();			//技能达人信息

	public List<CommunityNeighborsUserModel>	user_list			= new ArrayList<CommunityNeighborsUserModel>();			//邻居信息

	public String								group_id			= "";			//环信群id
	
	
	/**
	 * A null list is skipped and stays as super.clone left it. If super.clone throws
	 * CloneNotSupportedException, the error is logged and null is returned.
	 */
	@Override
	public CommunityNeighborsDataModel clone() {
		CommunityNeighborsDataModel cloneObject = null;
		
		try {
			cloneObject = (CommunityNeighborsDataModel) super.clone();
			
			if(talent_list!=null) {
				cloneObject.talent_list = CommonUtil.cloneList(talent_list);
			}
			
			if(user_list!=null) {
				cloneObject.user_list = CommonUtil.cloneList(user_list);
			}
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}	
		
		return cloneObject;
	}
}
