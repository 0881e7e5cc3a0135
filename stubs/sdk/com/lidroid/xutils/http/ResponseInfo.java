/** Stand-in for the xUtils 2.x ResponseInfo (replacement in stubs/sdk): the HTTP status and the result of a finished request (for a download, the File). */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
