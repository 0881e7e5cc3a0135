/*
 * Integer codes, one to four, for the entry a post was started from.
 */
package com.zenrelin.huijia.view.forum.component;

public class TOPIC_FROM {

	public static final int FROM_NORMAL = 1,		// 普通入口
							 FROM_BANNER = 2,		// banner入口
							 FROM_OPERATE = 3,		// 运营话题
							 FROM_HOT = 4;			// 热门话题
	
}
