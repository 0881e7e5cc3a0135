/*
 * Receives one NetResultType code and the response bytes, which may be null.
 */
package com.zenrelin.huijia.net;

/**
 * 类描述：<br/>
 * 功能说明：直接网络请求的回调 包括http异常，超时异常以及正常数据回调
 */
public interface IHttpResultCallBack {
    void onResult(int resultType, byte[] object);
}
