/**
 * Stand-in for the Alipay SDK PayTask (replacement in stubs/sdk): no payment is made. pay(...)
 * answers "not paid" in the SDK's result format,
 * resultStatus={6001};memo={用户中途取消};result={}
 * unless a test set the next answer with {@link #setNextResult(String)}, which is used once.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String RESULT_NOT_PAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next pay call, e.g. "resultStatus={9000};memo={};result={...}". */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /**
     * orderInfo is ignored here; the Alipay SDK pays it.
     */
    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : RESULT_NOT_PAID;
            nextResult = null;
            return result;
        }
    }
}
