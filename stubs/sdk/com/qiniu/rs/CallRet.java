/** Stand-in for the Qiniu 6.x CallRet (replacement in stubs/sdk): the HTTP status (0 when no answer came) and the response body (or the error text). */
package com.qiniu.rs;

public class CallRet {

    private final int statusCode;
    private final String response;

    public CallRet(int statusCode, String response) {
        this.statusCode = statusCode;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponse() {
        return response;
    }
}
