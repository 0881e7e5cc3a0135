/** Stand-in for the xUtils 2.x RequestCallBack (replacement in stubs/sdk): progress and result of an HttpUtils request, called on the main looper. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /** (total bytes or -1 when unknown, bytes so far, whether uploading) */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
