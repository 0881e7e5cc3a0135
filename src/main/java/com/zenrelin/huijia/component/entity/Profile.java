/*
 * Serializable profile bean, marked deprecated, with private fields behind getters and setters.
 * Almost every field has a non-null default: strings start empty, except register_step and credit,
 * which start at "0". The counters start at 0 and the label list starts as an empty ArrayList.
 * picture has no default and is null until it is set. The only getter that changes what it returns
 * is getGender. The array and list getters return the stored objects themselves, so a caller that
 * changes them changes the profile.
 */
package com.zenrelin.huijia.component.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Profile implements Serializable {
	private String user_id = "";
	private String mobile = "";
	private String name = "";
	private String family_nick = "";
	private String avatar = "";
	private String gender = "";
	private String birthday = "";
	private String city = "";
	private String address="";
	private String address_binded = "";
	private String push_status = "";
    /**
     * register_step and credit are numbers kept as text, with "0" as the starting value.
     */
    private String register_step = "0";
    private String register_type = "";
	private String community_name = "";
    private String credit = "0";
	private String verify_type="";
	private String is_verify="";
	private String heart_icon="";
	/**
	 * Unlike the other reference fields, picture has no initial value, so getPicture returns null
	 * until setPicture is called.
	 */
	private String[] picture;
	/**
	 * The four counters are plain ints that start at 0.
	 */
	private int activity_post_num=0;
	private int activity_join_num=0;
	private int community_feed_post_num=0;
	private int community_feed_join_num=0;
	private String hx_user = "";
	private String hx_pass = "";
	/**
	 * Starts as an empty list so a caller can read it before anything is set. setLabel_list can
	 * replace it with any list, including null.
	 */
	private List<PersonalLabel> label_list = new ArrayList<>();
	private String search_keyword = "";
	private String wechat_binded = "";
	private String signature = "";
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Maps the stored value "2" to null. Any other value, including an empty string, is returned
	 * unchanged. For example, "1" gives "1" and "2" gives null, while getGender never returns the
	 * "2" that setGender stored.
	 */
	public String getGender() {
		return "2".equals(gender)?null:gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

    public String getAddress_binded() {
		return address_binded;
	}

	public void setAddress_binded(String address_binded) {
		this.address_binded = address_binded;
	}

    public String getPush_status() {
		return push_status;
	}

	public void setPush_status(String push_status) {
		this.push_status = push_status;
	}

	public String getRegister_step() {
        return register_step;
    }

    public void setRegister_step(String register_step) {
        this.register_step = register_step;
    }

    public String getRegister_type() {
        return register_type;
    }

    public void setRegister_type(String register_type) {
        this.register_type = register_type;
    }

    public String getFamily_nick() {
        return family_nick;
    }

    public void setFamily_nick(String family_nick) {
        this.family_nick = family_nick;
    }

	public int getActivity_post_num() {
		return activity_post_num;
	}

	public void setActivity_post_num(int activity_post_num) {
		this.activity_post_num = activity_post_num;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getVerify_type() {
		return verify_type;
	}

	public void setVerify_type(String verify_type) {
		this.verify_type = verify_type;
	}

	/**
	 * Returns the stored array itself, so writing into it changes the profile.
	 */
	public String[] getPicture() {
		return picture;
	}

	public void setPicture(String[] picture) {
		this.picture = picture;
	}

	public String getIs_verify() {
		return is_verify;
	}

	public void setIs_verify(String is_verify) {
		this.is_verify = is_verify;
	}

	public String getHeart_icon() {
		return heart_icon;
	}

	public void setHeart_icon(String heart_icon) {
		this.heart_icon = heart_icon;
	}

	public int getCommunity_feed_post_num() {
		return community_feed_post_num;
	}

	public void setCommunity_feed_post_num(int community_feed_post_num) {
		this.community_feed_post_num = community_feed_post_num;
	}

	public int getActivity_join_num() {
		return activity_join_num;
	}

	public void setActivity_join_num(int activity_join_num) {
		this.activity_join_num = activity_join_num;
	}

	public int getCommunity_feed_join_num() {
		return community_feed_join_num;
	}

	public void setCommunity_feed_join_num(int community_feed_join_num) {
		this.community_feed_join_num = community_feed_join_num;
	}

	public String getHx_user() {
		return hx_user;
	}

	public void setHx_user(String hx_user) {
		this.hx_user = hx_user;
	}

	public String getHx_pass() {
		return hx_pass;
	}

	public void setHx_pass(String hx_pass) {
		this.hx_pass = hx_pass;
	}

	/**
	 * Returns the stored list itself, so adding or removing labels through it changes the profile
	 * directly.
	 */
	public List<PersonalLabel> getLabel_list() {
		return label_list;
	}

	public void setLabel_list(List<PersonalLabel> label_list) {
		this.label_list = label_list;
	}

	public void setSearch_keyword(String search_keyword) {
		this.search_keyword = search_keyword;
	}

	public String getSearch_keyword() {
		return search_keyword;
	}

	public String getWechat_binded() {
		return wechat_binded;
	}

	public void setWechat_binded(String wechat_binded) {
		this.wechat_binded = wechat_binded;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
