package com.zenrelin.huijia.component.task;

import com.zenrelin.huijia.net.ResponseData;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Worker pool of the request pipeline plus the result queue of every job somebody waits for.
 * Queued jobs start by priority (HIGH first), then in the order they were joined.
 */
public class HJThreadPool {

    public enum Priority {
        HIGH,
        MEDIUM
    }

    /**
     * Core and maximum size are equal. With an unbounded queue the pool never grows past core
     * anyway.
     */
    private static final int POOL_SIZE = 6;

    private static final HJThreadPool instance = new HJThreadPool();

    /** job key -> queue the job's result is put into (only for jobs with needsync) */
    private final ConcurrentHashMap<String, ArrayBlockingQueue<ResponseData>> resultQueues =
            new ConcurrentHashMap<String, ArrayBlockingQueue<ResponseData>>();

    private final AtomicLong sequence = new AtomicLong();

    private final ThreadPoolExecutor executor;

    private HJThreadPool() {
        // An unbounded PriorityBlockingQueue never rejects. While fewer than 6 threads exist,
        // execute hands a job straight to a new thread, so priority only orders jobs that wait.
        executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "HJThreadPool-" + count.incrementAndGet());
                // Daemon threads do not keep the process's VM alive.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Idle threads end after 60 s, core ones included.
        executor.allowCoreThreadTimeOut(true);
    }

    public static HJThreadPool getInstance() {
        return instance;
    }

    /**
     * Registers the job's result queue (when somebody will wait for it) before the job is handed
     * to a worker, so the job and its ListenerThead always find it.
     */
    public void joinTask(WorkJob job) {
        if (job.needsync) {
            // Capacity 1, because a job yields one result. The queue is registered before execute
            // so a fast worker finds it.
            resultQueues.put(job.mKey, new ArrayBlockingQueue<ResponseData>(1));
        }
        // The sequence grows on every join and breaks priority ties in join order.
        executor.execute(new PriorityTask(job, sequence.incrementAndGet()));
    }

    /**
     * The queue of a joined, unfinished job, or null when nobody waits for it.
     */
    public ArrayBlockingQueue<ResponseData> getResultQueue(String key) {
        if (key == null) {
            return null;
        }
        // ConcurrentHashMap rejects null keys, so a null key returns null here instead of
        // throwing.
        return resultQueues.get(key);
    }

    /**
     * Forgets the job's queue; a result finished later is dropped.
     */
    public void finishTask(String key) {
        if (key != null) {
            resultQueues.remove(key);
        }
    }

    private static class PriorityTask implements Runnable, Comparable<PriorityTask> {
        private final WorkJob job;
        private final long order;

        PriorityTask(WorkJob job, long order) {
            this.job = job;
            this.order = order;
        }

        @Override
        public void run() {
            job.run();
        }

        private int rank() {
            // A job without a priority ranks as MEDIUM.
            return job.mPriorty == null ? Priority.MEDIUM.ordinal() : job.mPriorty.ordinal();
        }

        @Override
        public int compareTo(PriorityTask other) {
            // Lower ordinal first, so HIGH (0) runs before MEDIUM (1). The ordinals are small, so
            // subtracting cannot overflow.
            int result = rank() - other.rank();
            if (result == 0) {
                // Compared explicitly: the difference of two longs cast to int could change sign.
                result = order < other.order ? -1 : (order == other.order ? 0 : 1);
            }
            return result;
        }
    }
}
