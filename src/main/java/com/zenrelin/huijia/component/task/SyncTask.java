/*
 * Submits a WorkJob to HJThreadPool and picks how its result comes back: a callback on the main
 * thread through SyncHandler, a blocking wait on the caller's thread, a listener that discards the
 * result, or no listener at all. In each variant with a listener, the job is joined before the
 * ListenerThead starts, because the listener looks up the job's result queue by key when it
 * begins. excueteCallBack turns a ResponseData into a success or fail call.
 */
package com.zenrelin.huijia.component.task;

import android.os.Looper;
import android.os.Message;

import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.util.LogUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 对于线程信息不关心者调用，接收服务器相应消息本线程不做处理
 */
public class SyncTask {

	private WorkJob mTask;
	
	private SyncHandler mHandler;
	
	private IExecutorCallback mCallback;

	public SyncTask(WorkJob task) {
		this.mTask = task;
	}
	
	/**
	 * 同步信息接收
	 * @param callback
	 */
	public void excuteSync(IExecutorCallback callback) {
		this.mCallback = callback;
		// Off the main thread the call blocks until the result arrives and runs the callback on
		// the calling thread; on the main thread it returns at once and the callback runs later
		// through the Handler.
		if(Looper.myLooper() != Looper.getMainLooper()) {
			doWithQueue();
		} else {
			doWithHandler();
		}
	}
	
	/**
	 * 同步执行并回调结果在主线程
	 * @param callback
	 */
	public void excuteSyncOnMainthread(IExecutorCallback callback) {
		this.mCallback = callback;
		doWithHandler();
	}
	
	private void doWithHandler() {
		if(mHandler == null) {
			// Created once per SyncTask and bound to the main Looper, whatever thread calls this.
			mHandler = new SyncHandler(Looper.getMainLooper(), this.mCallback);
		}
		HJThreadPool.getInstance().joinTask(mTask);
		ListenerThead thead = new ListenerThead(mHandler, mTask.mKey,
				Message.obtain());
		thead.start();
	}
	
	private void doWithQueue() {
		ArrayBlockingQueue<ResponseData> mQueue = new ArrayBlockingQueue<ResponseData>(1);
		HJThreadPool.getInstance().joinTask(mTask);
		ListenerThead thead = new ListenerThead(null, mTask.mKey,
				Message.obtain());
		thead.setmQueue(mQueue);
		thead.start();
		ResponseData data = null;
		try {
			// Waits up to 60 s, longer than the listener's default 30 s, which already delivers a
			// timeout result; the local timeout is a further fallback.
			data = mQueue.poll(60, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			LogUtil.logError("", e);
		}
		if(data == null) {
			data = NetJob.buildTimeOutModel();
		}
		excueteCallBack(mCallback, data);
	}

	/**
	 * 只是执行监听但不管结果集类同静默操作
	 */
	public void excuteOtherSync() {
		HJThreadPool.getInstance().joinTask(mTask);
		// With neither a Handler nor a queue, the listener only waits for the result and finishes
		// the task, then drops the result.
		ListenerThead thead = new ListenerThead(null, mTask.mKey,
				Message.obtain());
		thead.start();
	}

	/**
	 * 不做任何结果监听
	 */
	public void excuteUnSync() {
		HJThreadPool.getInstance().joinTask(mTask);
	}

	/**
	 * 按结果分发回调
	 * 
	 * @param callBack
	 * @param data
	 */
	public static void excueteCallBack(IExecutorCallback callBack,
			ResponseData data) {
		if(callBack != null &&data != null) {
			// Only result 0 can reach success; for example NetJob's result 1002 falls to the
			// default branch and calls fail.
			switch(data.result) {
				case 0: {
					//网络状态正常
					if(data.responseBean == null) {
						callBack.success(data);
					} else {
						// 异常信息中的code区分异常的代理含义，message则是具体异常
						if(data.responseBean.code == 0) {// code==0业务正常，返回真正需要的业务数据
							callBack.success(data);
						} else {
							// 业务异常：标记为失败并使用服务器返回的message
							data.result = 1;
							data.netResult = 249;
							data.resultMessage = data.responseBean.message;
						  callBack.fail(data);
						}
					}
					break;
				}
				case 1100: {
					// Result 1100, set by NetJob from the server code, first notifies the
					// application of the user conflict and then calls fail.
					EHomeApplication.getInstance().userConflict(data.resultMessage);
					callBack.fail(data);
					break;
				}
				default: {
					callBack.fail(data);
					break;
				}
			}
		}
	}
}
