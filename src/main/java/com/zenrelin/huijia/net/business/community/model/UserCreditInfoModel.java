/*
 * Holds the credit-score block of a user detail: an integer score, title, link and link text, with
 * desc typed as int and starting at 0.
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/** 积分信息*/
public class UserCreditInfoModel extends BusinessBean{
	
	public int credit_score				= 0;					//积分
	
	public String title 				= "";					//标题
	
	public int desc 					= 0;
	
	public String url					= "";					//链接
	
	public String url_title				= "";					//链接文字
	
	
	/**
	 * Logs and returns null when super.clone throws CloneNotSupportedException.
	 */
	@Override
	public UserCreditInfoModel clone() {
		UserCreditInfoModel cloneObject = null;
		
		try {
			cloneObject = (UserCreditInfoModel) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}
		
		return cloneObject;
	}
}
