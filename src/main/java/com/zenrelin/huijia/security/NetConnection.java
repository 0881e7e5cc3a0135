/*
 * Passes the action, data and current token straight to the native token routine and returns its
 * result unchanged.
 */
package com.zenrelin.huijia.security;

import com.zenrelin.huijia.security.impl.HJSecurity;

public class NetConnection {
	public static String getToken(String action, String data, String token) {
		String token_new = HJSecurity.getNetToken(action, data, token);
		return token_new;
	}
}
