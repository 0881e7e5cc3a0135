/*
 * Delivers task results on a chosen Looper's thread. A result goes to the Handler's own callback
 * when one is set; otherwise the callback registered in ExcutorResult for the result's key is
 * polled and used, or, when only the key is registered, the result is stored there for later
 * pickup. Messages whose obj is not a ResponseData are ignored.
 */
package com.zenrelin.huijia.component.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenrelin.huijia.business.ExcutorResult;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.net.ResponseData;

public class SyncHandler extends Handler {

	private IExecutorCallback mCallback = null;
	
	private boolean isCustomLooper = false;// 是否定义Looper

	public SyncHandler(Looper looper, IExecutorCallback callback) {
		super(looper);
		this.mCallback = callback;
	}
	
	/**
	 * Binds to the calling thread's Looper, so that thread must have one.
	 */
	public SyncHandler(IExecutorCallback callback) {
		this(Looper.myLooper(), callback);
	}
	
	public SyncHandler(Looper looper) {
		this(looper, null);
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.obj != null && msg.obj instanceof ResponseData) {
			ResponseData data = (ResponseData) msg.obj;
			if(this.mCallback != null) {
				SyncTask.excueteCallBack(this.mCallback, data);
			} else {
				String key = data.key;
				IExecutorCallback callback = ExcutorResult.pollWaitingCallback(key);
				if(callback != null) {
					SyncTask.excueteCallBack(callback, data);
				} else if(ExcutorResult.waitingKeyIsRegisted(key)) {
					ExcutorResult.putRepsoneDataToReulst(key, data);
				}
			}
		}
	}

	public void setmCallback(IExecutorCallback mCallback) {
		this.mCallback = mCallback;
	}

}
