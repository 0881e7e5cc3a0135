package com.zenrelin.huijia.view.forum.component;

/**
 * Constants for what a guest is guided to do on a post or comment tap; 0 means no guidance is
 * shown.
 */
public class ForumGuideType {
	                        // 游客态发帖,评论点击时的引导功能
	public static final int NO_NEED = 0,
							 LOGIN = 1, // 提示登录
							 VERIFY = 2,// 提示设置昵称小区
							 BACK = 3,  // 提示没有这个帖子,返回
							 RELOAD = 4, // 引导用户重新加载数据
							 REFRESH = 5; // 引导刷新页面
	 
}
