/*
 * Constants for result codes: SUCCESS and FAIL, plus codes named for a business exception and a
 * user conflict.
 */
package com.zenrelin.huijia.business;

public class Result {

	public static final int SUCCESS = 0;

	public static final int FAIL = 1;
	
	public static final int BUSINESS_EXCEP = 1002;
	
	public static final int USER_CONFLICT = 1100;

}
