/*
 * Holds one neighbor user entry as strings: id, name, avatar, verification type, hobbies, hx_user
 * and search keyword. Each starts as the empty string, so none is null after construction.
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

public class CommunityNeighborsUserModel extends BusinessBean implements Serializable{
	
	public String user_id			= "";					//用户id
	
	public String name				= "";					//用户名称
	
	public String avatar			= "";
	
	public String verify_type		= "";
	
	public String hobbies			= "";
	
	public String hx_user			= "";
	
	public String search_keyword	= "";
	
	
	
	/**
	 * Relies on super.clone alone. On CloneNotSupportedException it logs and returns null, so
	 * callers must be ready for a null result.
	 */
	@Override
	public CommunityNeighborsUserModel clone() {
		CommunityNeighborsUserModel cloneObject = null;
		
		try {
			cloneObject = (CommunityNeighborsUserModel) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}
		
		return cloneObject;
	}
}
