/*
 * Fire-and-forget job: runs the ASyncExcute with null data at medium priority, marked as not
 * needing sync, logging any exception and never calling finish. Its key is the creation time in
 * milliseconds alone.
 */
package com.zenrelin.huijia.component.task;

import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 异步作业
 */
public class UnSyncJob extends WorkJob {

	private ResponseData mResponseData;

	private ASyncExcute mExcute;

	public UnSyncJob(ASyncExcute excute) {
		this.mExcute = excute;
		this.generateKey();
	}

	@Override
	public void generateKey() {
		this.needsync = false;
		this.setPriorty(HJThreadPool.Priority.MEDIUM);
		this.mKey = String.valueOf(System.currentTimeMillis());
	}

	@Override
	public void excute() {
		if(mExcute != null) {
			try {
				mExcute.excute(null);
			} catch (Exception e) {
				LogUtil.logError("", e);
			}
		}
	}

	public void setResponseData(ResponseData mResponseData) {
		this.mResponseData = mResponseData;
	}


}
