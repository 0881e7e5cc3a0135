/*
 * Aggregates a full user detail: the basic User, activity and topic counts, and seven nested
 * blocks. These are credit, coupon, community and talent, plus three UserDetailDescModel entries
 * for book, gift and home. Every nested field starts as a new empty object, so none is null after
 * construction. clone replaces each nested object in the copy with the result of that object's own
 * clone().
 */
package com.zenrelin.huijia.net.business.community.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.util.LogUtil;

public class UserDetailGetDataModel extends BusinessBean{

	public User user_info 					= new User();			//	用户基本信息

	public int	activity_num 				= 0;					//活动数

	public int	topic_num 					= 0;					//话题数
	
	public UserCreditInfoModel credit_info  = new UserCreditInfoModel();		//积分信息
	
	public UserCouponInfoModel coupon_info  = new UserCouponInfoModel();		//优惠券信息
	
	public UserCommunityInfoModel community_info = new UserCommunityInfoModel();	//邻居信息
	
	public UserTalentInfoModel	  talent_info    = new UserTalentInfoModel();	//技能和共享信息
	
	public UserDetailDescModel   book_info = new UserDetailDescModel();		//账本信息
	
	public UserDetailDescModel   gift_info = new UserDetailDescModel();		//拆红包信息
	
	public UserDetailDescModel	 community_site = new UserDetailDescModel();	//我家信息
	
	/**
	 * A field is replaced only when both the copy and the original field are non-null. Each shown
	 * nested clone returns null when its own super.clone fails, and that null then lands in the
	 * copy's field. A failure at this level is logged and yields null.
	 */
	@Override
	public UserDetailGetDataModel clone() {
		UserDetailGetDataModel cloneObject = null;
		
		try {
			cloneObject = (UserDetailGetDataModel) super.clone();
			
			if(cloneObject!=null&&user_info!=null) {
				cloneObject.user_info = user_info.clone();
			}
			
			if(cloneObject!=null&&credit_info!=null) {
				cloneObject.credit_info = credit_info.clone();
			}
			
			if(cloneObject!=null&&coupon_info!=null) {
				cloneObject.coupon_info = coupon_info.clone();
			}
			
			if(cloneObject!=null&&community_info!=null) {
				cloneObject.community_info = community_info.clone();
			}
			
			if(cloneObject!=null&&talent_info!=null) {
				cloneObject.talent_info = talent_info.clone();
			}
			
			if(cloneObject!=null&&book_info!=null) {
				cloneObject.book_info = book_info.clone();
			}
			
			if(cloneObject!=null&&gift_info!=null) {
				cloneObject.gift_info = gift_info.clone();
			}
			
			if(cloneObject!=null&&community_site!=null) {
				cloneObject.community_site = community_site.clone();
			}
		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}
		
		return cloneObject;
	}
}
