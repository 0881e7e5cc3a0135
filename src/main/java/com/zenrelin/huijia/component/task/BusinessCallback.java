/*
 * Per-request callback from NetJob; returning false stops later requests.
 */
package com.zenrelin.huijia.component.task;

import com.zenrelin.huijia.net.ResponseData;

/**
 * 服务时间回调
 */
public interface BusinessCallback {
	
	boolean success(int index , ResponseData bean);
	
	boolean fail(int index , ResponseData bean);

}
