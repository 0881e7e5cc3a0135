package com.zenrelin.huijia.business;

import android.os.Handler;
import android.os.Looper;

import com.zenrelin.huijia.component.task.SyncTask;
import com.zenrelin.huijia.net.ResponseData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Hands the result of a request sent before a page opens to that page. The sender registers the
 * job key with registWaitingKeyList; the page registers its callback with registWaitingQueue.
 * Whichever comes second (the result or the callback) completes the hand-off.
 */
public class ExcutorResult {

    /**
     * One lock covers all three collections, so a result and a callback arriving together cannot
     * both be left waiting.
     */
    private static final Object lock = new Object();

    /** keys whose result must be kept until a callback arrives */
    private static final Set<String> waitingKeys = new HashSet<String>();

    /** callbacks waiting for the result of a key */
    private static final Map<String, IExecutorCallback> waitingCallbacks = new HashMap<String, IExecutorCallback>();

    /** results that arrived before their callback */
    private static final Map<String, ResponseData> results = new HashMap<String, ResponseData>();

    public static void registWaitingKeyList(String key) {
        synchronized (lock) {
            waitingKeys.add(key);
        }
    }

    public static boolean waitingKeyIsRegisted(String key) {
        synchronized (lock) {
            return waitingKeys.contains(key);
        }
    }

    /**
     * Removes and returns the callback registered for the key, or null.
     */
    public static IExecutorCallback pollWaitingCallback(String key) {
        synchronized (lock) {
            // The key is dropped only when a callback was taken. A key without a callback stays
            // registered.
            IExecutorCallback callback = waitingCallbacks.remove(key);
            if (callback != null) {
                waitingKeys.remove(key);
            }
            return callback;
        }
    }

    /**
     * Keeps the result for the key until its callback is registered.
     */
    public static void putRepsoneDataToReulst(String key, ResponseData data) {
        synchronized (lock) {
            results.put(key, data);
        }
    }

    /**
     * Registers the callback for the key. A result that already arrived is delivered on the main
     * thread right away (posted, so the caller finishes first); otherwise the callback waits.
     */
    public static void registWaitingQueue(String key, final IExecutorCallback callback) {
        final ResponseData data;
        synchronized (lock) {
            // Removing the result means it is delivered at most once.
            data = results.remove(key);
            if (data == null) {
                // No result yet: the callback waits and is later taken with pollWaitingCallback.
                waitingCallbacks.put(key, callback);
                return;
            }
            waitingKeys.remove(key);
        }
        // Posted after the lock is released, so the callback never runs while the lock is held.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SyncTask.excueteCallBack(callback, data);
            }
        });
    }
}
