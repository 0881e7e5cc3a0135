/** Stand-in for the Qiniu 6.x CallBack (replacement in stubs/sdk): progress and result of IO.putFile, called on the main looper. */
package com.qiniu.rs;

public abstract class CallBack {

    /** (bytes sent so far, file size) */
    public abstract void onProcess(long current, long total);

    public abstract void onSuccess(UploadCallRet ret);

    public abstract void onFailure(CallRet ret);
}
