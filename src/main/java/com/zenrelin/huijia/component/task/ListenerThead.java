/*
 * Waits on a background thread for the result of one pooled task, looked up by its key in the
 * HJThreadPool result queue, and delivers it. A missing result within the timeout, or an
 * interruption, becomes NetJob's timeout response, so a result is always produced. Delivery goes
 * to the Handler when one was given, otherwise into the optional queue; with neither, the result
 * is dropped. The task is then finished in the pool in every case except a null key. Setters must
 * be called before start() to take effect.
 */
package com.zenrelin.huijia.component.task;

import android.os.Handler;
import android.os.Message;

import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.util.LogUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 监听线程：用于尝试从结果队列中获取执行结果，并发送消息给相关对象
 */
public class ListenerThead extends Thread {
	
	/**
	 * Sent to the Handler with the result as obj, so each thread needs its own Message.
	 */
	private Message mMessage;
	
	private Handler mHandler;
	
	private ArrayBlockingQueue<ResponseData> mQueue;
	
	private String mWorking_key;// 工作任务key
	
	private int mTime_out = 30;// 超时时间，超时后会尝试发送超时的消息给mHandler

	public ListenerThead(Handler mHandler, String thread_token, Message message) {
		super();
		this.mHandler = mHandler;
		this.mWorking_key = thread_token;
		this.mMessage = message;
	}

	@Override
	public void run() {
		super.run();
		this.setName(this.getName() + "-ListenerThead");
		if(mWorking_key == null) {
			LogUtil.logError("ListenerThead.mWorking_key  is null");
			return;
		}
		ResponseData data = null;
		// With no queue for the key, no wait happens and the timeout response is delivered at
		// once.
		BlockingQueue<ResponseData> data_queue = HJThreadPool.getInstance().getResultQueue(mWorking_key);// 从结果线程池中得到结果队列
		try {
			if(data_queue != null) {
				data = data_queue.poll(mTime_out, TimeUnit.SECONDS);// 获得结果
			}
		} catch(InterruptedException e) {
			LogUtil.logError("", e);
			data = null;
		}
		if(data == null) {
			data = NetJob.buildTimeOutModel();
		}
		// SyncHandler uses this key to find the callback waiting for the result.
		data.key = mWorking_key;
		if(mHandler != null) {
			mMessage.obj = data;
			mHandler.sendMessage(mMessage);
		} else if(mQueue != null) {
			try {
				// Blocks while the queue is full; SyncTask passes a one-slot queue that receives
				// only this put.
				mQueue.put(data);
			} catch(InterruptedException e) {
				LogUtil.logError("", e);
			}
		}
		HJThreadPool.getInstance().finishTask(mWorking_key);// 清空执行线程
	}

	public void setmTime_out(int mTime_out) {
		this.mTime_out = mTime_out;
	}

	public void setmQueue(ArrayBlockingQueue<ResponseData> mQueue) {
		this.mQueue = mQueue;
	}
	
	
}
