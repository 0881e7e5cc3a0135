/*
 * Wraps the XiaoquNoticeData list under user_news with only a getter and setter; it holds null
 * until set.
 */
package com.zenrelin.huijia.activity.msg.data;

import java.util.List;

/**
 * 小区通知分组后的实体类
 */
public class XiaoquNoticeDataResponse {

	/** 消息实体 */
	private List<XiaoquNoticeData> user_news;

	public List<XiaoquNoticeData> getUser_news() {
		return user_news;
	}

	public void setUser_news(List<XiaoquNoticeData> user_news) {
		this.user_news = user_news;
	}

}
