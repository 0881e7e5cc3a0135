/** Stand-in for the Qiniu 6.x CallRet (replacement in stubs/sdk): the response body (or the error text). */
package com.qiniu.rs;

public class CallRet {

    private final String response;

    public CallRet(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
