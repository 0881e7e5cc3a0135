/** Stand-in for the xUtils 2.x HttpException (replacement in stubs/sdk): why a request failed: the HTTP status and its message, or the cause. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
