/*
 * Shared launch helpers. Each wraps work in a job: NetJob for a business entity, or UnSyncJob or
 * SyncJob for an ASyncExcute. It then wraps that job in a SyncTask, starts it through one of
 * SyncTask's run methods, and returns the job's mKey so callers can identify the request.
 * Subclasses expose these helpers through static, operation-specific methods.
 */
package com.zenrelin.huijia.business;

import com.zenrelin.huijia.component.task.ASyncExcute;
import com.zenrelin.huijia.component.task.BusinessCallback;
import com.zenrelin.huijia.component.task.NetJob;
import com.zenrelin.huijia.component.task.SyncJob;
import com.zenrelin.huijia.component.task.SyncTask;
import com.zenrelin.huijia.component.task.UnSyncJob;
import com.zenrelin.huijia.net.BusinessEntity;

public class BusinessExecutor {

    /**
     * 发起一个业务请求
     */
    protected static String execute(BusinessEntity entity, IExecutorCallback callback) {
        NetJob job = new NetJob(entity);
        SyncTask task = new SyncTask(job);
        task.excuteSync(callback);
        return job.mKey;
    }

    /**
     * 发起一个业务请求(后台执行)
     */
    protected static String executeWithServerCallback(
            BusinessEntity entity, IExecutorCallback callback, BusinessCallback serverCallback) {
        NetJob job = new NetJob(entity);
        // Set before the task starts, so the job already holds the server callback when excuteSync
        // runs.
        job.setServerThreadCallback(serverCallback);
        SyncTask task = new SyncTask(job);
        task.excuteSync(callback);
        return job.mKey;
    }

    /**
     * 发起一个业务请求（不等待返回）
     */
    protected static String executeNoWait(ASyncExcute excute) {
        UnSyncJob job = new UnSyncJob(excute);
        SyncTask task = new SyncTask(job);
        task.excuteUnSync();
        return job.mKey;
    }

    /**
     * 执行一个异步队列操作
     */
    public static String executeAsyncExcute(ASyncExcute excute, IExecutorCallback callBack) {
        // The only public helper here; the others are reachable only from subclasses or this
        // package.
        SyncJob job = new SyncJob(excute);
        SyncTask task = new SyncTask(job);
        task.excuteSync(callBack);
        return job.mKey;
    }

    /**
     * 执行一个异步队列操作(无回调)
     */
    protected static String executeAsyncExcuteNoWait(ASyncExcute excute) {
        SyncJob job = new SyncJob(excute);
        SyncTask task = new SyncTask(job);
        // Same SyncJob as above, but started with excuteOtherSync and no callback.
        task.excuteOtherSync();
        return job.mKey;
    }

}
