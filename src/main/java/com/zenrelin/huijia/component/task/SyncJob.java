package com.zenrelin.huijia.component.task;

import com.zenrelin.huijia.net.ResponseData;

/**
 * 同步作业
 */
public class SyncJob extends WorkJob {

	private ResponseData mResponseData;

	private ASyncExcute mExcute;

	public SyncJob(ASyncExcute excute) {
		this.mExcute = excute;
		this.generateKey();
	}

	@Override
	public void generateKey() {
		this.needsync = true;
		this.setPriorty(HJThreadPool.Priority.MEDIUM);
		// The key is the millisecond timestamp plus a process-wide sequence number, so two jobs
		// created in the same millisecond get distinct keys.
		this.mKey = System.currentTimeMillis() + "_" + sKeySeq.incrementAndGet();
	}

	@Override
	public void excute() {
		if(mExcute != null) {
			mExcute.excute(null);
		}

		// With no response set, success (result 0, netResult 0) is reported.
		if(mResponseData == null) {
			mResponseData = new ResponseData();
			mResponseData.result = 0;
			mResponseData.netResult = 0;
		}
		finish(mResponseData);
	}

	public void setResponseData(ResponseData mResponseData) {
		this.mResponseData = mResponseData;
	}



}
