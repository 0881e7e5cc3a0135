/*
 * Typed callback pair: success receives the ResponseData on success, and fail receives it on
 * failure and returns a boolean.
 */
package com.zenrelin.huijia.business;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.ResponseData;

public interface IExecutorCallback<T extends ResponseBusinessBean> {
	public void success(ResponseData<T> responseData);
	public boolean fail(ResponseData<T> responseData);
}
