package com.zenrelin.huijia.net;

/**
 * 类描述：<br/>
 * 功能说明：请求类型
 */
public class HTTPType {
    /** 删除 */
    public static final int HTTP_DELETE = 150;
    /** PUT */
    public static final int HTTP_PUT = 151;
    /** GET */
    public static final int HTTP_GET = 152;
    /** POST */
    public static final int HTTP_POST = 153;

}
