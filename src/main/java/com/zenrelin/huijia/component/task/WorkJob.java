/*
 * Base class for pool tasks that hand a ResponseData back through a result queue that HJThreadPool
 * keeps for each key. run prepares a Looper if the thread lacks one and then calls excute.
 * Subclasses deliver their own results with finish, and any exception thrown by excute is turned
 * into a generic failure response instead.
 */
package com.zenrelin.huijia.component.task;

import android.os.Looper;

import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.util.LogUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public abstract class WorkJob implements Runnable {
    public HJThreadPool.Priority mPriorty;
    public String mKey;
    public boolean needsync = true; //判断是否需要阻塞进程来等待结果
    /**
     * One counter shared by every WorkJob instance.
     */
    protected static final AtomicLong sKeySeq = new AtomicLong();

    @Override
    public void run() {
        // Looper.prepare throws if the thread already has a Looper, so it runs only on a thread's
        // first task.
        if(Looper.myLooper()==null){
            Looper.prepare();
        }

        try
        {
            this.excute();
        }catch (Exception e)
        {
            LogUtil.logError("",e);
            // Failure reply with result 1, netResult 250 and a busy-retry-later message, so a
            // caller waiting on the queue still receives an answer.
            ResponseData data = new ResponseData();
            data.result = 1;
            data.netResult = 250;
            data.resultMessage = "系统繁忙，请稍后重试";
            data.responseBean = null;

            finish(data);
        }
    }

    public void setPriorty(HJThreadPool.Priority p)
    {
        this.mPriorty = p;
    }

    public abstract void excute();

    public abstract void generateKey();

    public void finish(ResponseData data)
    {
        ArrayBlockingQueue<ResponseData> taskqueue = HJThreadPool.getInstance().getResultQueue(mKey);

        // If no queue is registered for mKey the data is dropped; put blocks while the queue is
        // full.
        if(taskqueue != null)
        {
            try {
                taskqueue.put(data);
            } catch (InterruptedException e) {
                LogUtil.logError("",e);
            }
        }
    }
}
