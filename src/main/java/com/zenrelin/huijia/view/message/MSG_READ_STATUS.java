/*
 * Integer codes for a message's unread and read states.
 */
package com.zenrelin.huijia.view.message;

public class MSG_READ_STATUS {

	/**
	 * 未读
	 */
	public static final int UN_READ = 0;
	
	/**
	 * 已读
	 */
	public static final int READ = UN_READ + 1;
	
}
