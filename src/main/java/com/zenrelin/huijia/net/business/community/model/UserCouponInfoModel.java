/*
 * Holds the coupon block of a user detail: a coupon count, title, link and link text. desc is an
 * int here, not a string as in UserDetailDescModel.
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/** 优惠券信息*/
public class UserCouponInfoModel extends BusinessBean{
	
	public int coupon_num				= 0;
	
	public String title 				= "";					//标题
	
	public int desc 					= 0;
	
	public String url					= "";					//链接
	
	public String url_title				= "";					//链接文字
	
	
	/**
	 * Logs and returns null if super.clone fails.
	 */
	@Override
	public UserCouponInfoModel clone() {
		UserCouponInfoModel cloneObject = null;
		
		try {
			cloneObject = (UserCouponInfoModel) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}
		
		return cloneObject;
	}
}
