/*
 * Holds one user's community profile data: counters for activities and topics, plus credit,
 * coupon, community, talent, book, gift and site models. The constructor calls init so every field
 * starts from fresh empty objects.
 */
package com.zenrelin.huijia.view.community;

import com.zenrelin.huijia.base.Cache;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.net.business.community.model.UserCommunityInfoModel;
import com.zenrelin.huijia.net.business.community.model.UserCouponInfoModel;
import com.zenrelin.huijia.net.business.community.model.UserCreditInfoModel;
import com.zenrelin.huijia.net.business.community.model.UserDetailDescModel;
import com.zenrelin.huijia.net.business.community.model.UserTalentInfoModel;

public class UserInfoCache extends Cache{
	public User user_info = new User();
	public int activity_num = 0;
	public int topic_num = 0;
	public UserCreditInfoModel credit_info = new UserCreditInfoModel();
	public UserCouponInfoModel coupon_info = new UserCouponInfoModel();
	public UserCommunityInfoModel community_info = new UserCommunityInfoModel();
	public UserTalentInfoModel talent_info = new UserTalentInfoModel();
	public UserDetailDescModel book_info = new UserDetailDescModel();
	public UserDetailDescModel gift_info = new UserDetailDescModel();
	public UserDetailDescModel community_site = new UserDetailDescModel();

	public UserInfoCache(){
		init();
	}

	@Override
	public void init() {
		activity_num = 0;
		topic_num = 0;
		credit_info = new UserCreditInfoModel();
		coupon_info = new UserCouponInfoModel();
		community_info = new UserCommunityInfoModel();
		talent_info = new UserTalentInfoModel();
		book_info = new UserDetailDescModel();
		gift_info = new UserDetailDescModel();
		community_site = new UserDetailDescModel();
	}
}
