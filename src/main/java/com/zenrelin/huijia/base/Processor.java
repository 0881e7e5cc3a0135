/*
 * Lets callers share one data fetch: the first registLiteners on an empty queue calls processData,
 * later calls only queue their callback, and nofityListeners hands one response to every queued
 * callback in order, then drops the queue.
 */
package com.zenrelin.huijia.base;

import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.task.SyncTask;
import com.zenrelin.huijia.net.ResponseData;

import java.util.LinkedList;
import java.util.List;

/**
 * 观察者模式接口，通知订阅者 <br>
 *
 **/
public abstract class Processor {
    /**
     * Null until the first registration, and null again after each notify round.
     */
    public List<IExecutorCallback> listenerList;
    public boolean isSending = false;

    /**
     * 注册订阅者. 如果没有订阅者，则先调用processData()去取得数据
     */
    public void registLiteners(IExecutorCallback excute, Cache cache) {
        if (listenerList == null)
            listenerList = new LinkedList<IExecutorCallback>();
        // Runs before the null check, so even a null callback or cache starts a fetch.
        if (listenerList.size() == 0)
            processData(cache);// 如果没有订阅者则发送

        if (excute == null || cache == null)
            return;
        if (!listenerList.contains(excute))
            listenerList.add(excute);
    }

    public void unRegistListner(IExecutorCallback excute) {
        if (listenerList != null && listenerList.contains(excute))
            listenerList.remove(excute);
    }

    public void nofityListeners(ResponseData respData) {
        if (listenerList != null && listenerList.size() > 0) {
            // i is always 0 here: each pass removes the head and steps i back, so i++ returns it
            // to 0 until the list is empty.
            for (int i = 0; listenerList.size() > 0; i++) {
                if (listenerList.get(i) != null)
                    SyncTask.excueteCallBack(listenerList.get(i), respData);// 同一个业务但是不同的地方接收到响应
                listenerList.remove(i);
                i--;
            }
            listenerList = null;
        }
    }

    // 取得到当前处理器的缓存，传递到订阅队列
    public abstract void processData(Cache cache);

    /**
     * return 是否已有发送
     */
    public boolean isSending() {
        return this.isSending;
    }
}
