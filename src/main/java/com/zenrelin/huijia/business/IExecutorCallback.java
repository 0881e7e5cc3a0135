package com.zenrelin.huijia.business;

import com.zenrelin.huijia.net.ResponseData;

/**
 * Callback for a finished business call; fail returns a boolean so the implementer can report
 * whether it handled the failure.
 */
public interface IExecutorCallback {
	public void success(ResponseData responseData);
	public boolean fail(ResponseData responseData);
}
