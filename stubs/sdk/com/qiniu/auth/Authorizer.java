/** Stand-in for the Qiniu 6.x Authorizer (replacement in stubs/sdk): holds the upload token the app server issued. */
package com.qiniu.auth;

public class Authorizer {

    private String uploadToken;

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }
}
