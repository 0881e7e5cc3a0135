/*
 * Integer result codes for IHttpResultCallBack.onResult, all distinct, with 0 for success and 249
 * to 255 for failures, so a comparison with zero separates success. HJHttpURLConnection emits only
 * SUCCESS, HTTP_FAIL, ILLEGAL_URL, TIME_OUT and OTHER.
 */
package com.zenrelin.huijia.net;

public class NetResultType {
    /**
     * 请求成功
     */
    public static final int SUCCESS = 0;
    /**
     * 请求失败
     * http请求失败
     * 服务器返回
     */
    public static final int HTTP_FAIL = 253;
    /**
     * 服务端自定义错误
     */
    public static final int BUSINESS_FAIL = 249;
    /**
     * 网络连接未打开
     */
    public static final int NETWORK_UNAVAILABLE = 252;
    /**
     * 数据格式错误
     */
    public static final int WRONG_FORMAT = 251;
    /**
     * 路径错误
     */
    public static final int ILLEGAL_URL = 254;
    /**
     * 超时
     */
    public static final int TIME_OUT = 255;

    /**
     * 其他错误
     */
    public static final int OTHER = 250;
}
