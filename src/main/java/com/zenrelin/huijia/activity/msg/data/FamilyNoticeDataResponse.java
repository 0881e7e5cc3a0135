/*
 * Wraps a list of FamilyNoticeData under user_news; the list stays null until setUser_news is
 * called.
 */
package com.zenrelin.huijia.activity.msg.data;

import java.util.List;

/**
 * 家庭通知分组后的实体类
 */
public class FamilyNoticeDataResponse {

	private List<FamilyNoticeData> user_news;

	public List<FamilyNoticeData> getUser_news() {
		return user_news;
	}

	public void setUser_news(List<FamilyNoticeData> user_news) {
		this.user_news = user_news;
	}

}
