/*
 * Generic title, description and link entry, used for the book, gift and home blocks of a user
 * detail. It also has a book balance string and an is_show int flag that starts at 0.
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class UserDetailDescModel extends BusinessBean{
	
	public String title 				= "";					//标题
	
	public String desc					= "";					//描述
	
	public String url 					= "";					//链接
	
	public String book_num				= "";					//账本余额
	
	public int	is_show					= 0;					//是否显示
	
	public String url_title				= "";					//链接文字
	
	
	/**
	 * Returns null after logging if super.clone fails.
	 */
	@Override
	public UserDetailDescModel clone() {
		UserDetailDescModel cloneObject = null;
		
		try {
			cloneObject = (UserDetailDescModel) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}
		
		return cloneObject;
	}
}
