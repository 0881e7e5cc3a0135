/** Stand-in for the Easemob 2.x chat SDK EMCallBack (replacement in stubs/sdk): result of login, logout and send. */
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
