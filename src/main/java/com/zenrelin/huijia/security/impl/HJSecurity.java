/*
 * Loads the native hjsecurity library when the class is initialized and exposes one native token
 * function.
 */
package com.zenrelin.huijia.security.impl;

public class HJSecurity { 	
	static{ 
    	  System.loadLibrary("hjsecurity"); 
   	} 
 

	public static native String getNetToken(final String action, final String data, final String token);
	
	



}
