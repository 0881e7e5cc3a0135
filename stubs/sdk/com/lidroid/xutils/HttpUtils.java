/**
 * Stand-in for the xUtils 2.x HttpUtils (replacement in stubs/sdk): download(url, target, ...)
 * fetches the url into the target file on a background thread; the callback hears onStart,
 * onLoading (about once a second and at the end), then onSuccess with the file or onFailure,
 * all on the main looper. With autoResume, an existing target is continued with a Range request
 * (appended when the server answers 206). autoRename (take the server's file name) is not
 * supported: the app passes false.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * This download returns nothing, whereas xUtils returns an HttpHandler that can cancel the
     * request, so a download started here cannot be stopped.
     */
    public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    File file = new File(target);
                    long existing = autoResume && file.exists() ? file.length() : 0;
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (existing > 0) {
                        connection.setRequestProperty("Range", "bytes=" + existing + "-");
                    }
                    final int code = connection.getResponseCode();
                    if (code >= 300) {
                        throw new HttpException(code + " " + connection.getResponseMessage());
                    }
                    boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                    long length = connection.getContentLength();
                    final long total = length < 0 ? -1 : (append ? existing + length : length);
                    long current = append ? existing : 0;
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buffer = new byte[8192];
                        long lastReport = System.currentTimeMillis();
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            // The report interval is fixed at one second here, whereas xUtils
                            // takes it from the callback's rate setting.
                            if (System.currentTimeMillis() - lastReport >= 1000) {
                                lastReport = System.currentTimeMillis();
                                postLoading(handler, callBack, total, current);
                            }
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    postLoading(handler, callBack, total, current);
                    final ResponseInfo<File> info = new ResponseInfo<File>(code, file);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (HttpException e) {
                    postFailure(handler, callBack, e);
                } catch (IOException e) {
                    postFailure(handler, callBack, new HttpException(e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void postLoading(Handler handler, final RequestCallBack<File> callBack, final long total, final long current) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static void postFailure(Handler handler, final RequestCallBack<File> callBack, final HttpException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
