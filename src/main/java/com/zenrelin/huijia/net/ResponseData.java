package com.zenrelin.huijia.net;

import com.zenrelin.huijia.base.ResponseBusinessBean;

/**
 * Result of one business call as it travels from the worker thread to the callbacks.
 * netResult is a NetResultType code (transport), result a business.Result code (what the callback
 * sees), responseBean the parsed body or null.
 */
public class ResponseData<T extends ResponseBusinessBean> {
    /** key of the job that produced this result */
    public String key;
    /**
     * NetResultType code; stays 0 until set.
     */
    public int netResult;
    public int result;
    public String resultMessage;
    /**
     * Null unless the request succeeded and the body parsed.
     */
    public T responseBean;

    public ResponseData() {
    }
}
