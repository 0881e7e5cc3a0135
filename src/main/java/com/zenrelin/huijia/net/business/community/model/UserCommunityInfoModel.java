/*
 * Holds the community block of a user detail: the community id, name, current price and increase
 * as strings, the management phone, and a title, description and link with its link text.
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/** 邻居信息*/
public class UserCommunityInfoModel extends BusinessBean{
	
	public int community_id	= 0;			//楼盘id
	
	public String community_name = "";		//楼盘名称
	
	public String current_price = "";		//现价
	
	public String increase_price = "";		//涨幅
	
	public String management_tel = "";		//管家电话
	
	public String title			= "";		//标题
	
	public String desc			= "";		//内容
	
	public String url			= "";		//链接
	
	public String url_title 	= "";		//链接文字
	
	
	/**
	 * On CloneNotSupportedException the error is logged and null is returned instead of a copy.
	 */
	@Override
	public UserCommunityInfoModel clone() {
		UserCommunityInfoModel cloneObject = null;
		
		try {
			cloneObject = (UserCommunityInfoModel) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}
		
		return cloneObject;
	}
}
