/*
 * Sends one HTTPS request (GET, POST, DELETE or PUT) and hands the outcome to an
 * IHttpResultCallBack as a NetResultType code plus raw bytes. The constructor supplies the URL,
 * the request data and the callback. The user agent, auth and visitor id setters must run before a
 * start method, because each start method reads those fields while building headers. Each start
 * method opens the connection, sets the common headers, signs the request with buildXAUTH, sends
 * it, reads the normal or the error stream, reports to the callback and disconnects in finally.
 * GET and DELETE append the request data to the URL, while POST and PUT send it as a JSON body and
 * also record timestamps around the wait for the response.
 */
package com.zenrelin.huijia.net;

import android.text.TextUtils;
import android.util.Base64;

import com.zenrelin.huijia.framework.Config;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.security.NetConnection;
import com.zenrelin.huijia.util.DateUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HJHttpURLConnection {
    private String mUrl;
    private String mRequestData;
    private String userAgent;
    private String auth;
    private String visitorID;
    private IHttpResultCallBack mHttpResultCallBack;
    private int mTttpType;

    private String taskKey;

    /**
     * Only startHttpPostJob and startHttpPUTJob fill these, as 17-digit strings in the pattern
     * yyyyMMddHHmmssSSS; they stay empty until then. The start stamp is taken after the body is
     * written, so the gap covers only the wait for the response status.
     */
    protected String connectStartTime = "";
    protected String connectStopTime = "";
    /**
     * 网络连接延时
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * mRequestData is used in two ways: GET and DELETE append it to mUrl unchanged, so it must
     * carry its own "?" or path part, while POST and PUT send it as the JSON body and skip the
     * body when it is null.
     */
    public HJHttpURLConnection(String mUrl, String mRequestData,
                               IHttpResultCallBack callBack, int type) {
        this.mUrl = mUrl;
        this.mRequestData = mRequestData;
        this.mHttpResultCallBack = callBack;
        this.mTttpType = type;
    }

    /**
     * 发送一个https/http GET请求，请求数据直接拼接在URL后面
     */

    public void startHttpGetJob() {
        HttpsURLConnection urlConn = null;
        try {
            String resNertUrl = mUrl + mRequestData;

            URL url = new URL(resNertUrl);
            // The cast requires an https URL; any other scheme yields a connection of another
            // type, and the cast throws ClassCastException.
            urlConn = (HttpsURLConnection) url.openConnection();
            urlConn.setDoInput(true);
            urlConn.setConnectTimeout(TIMEOUT);
            urlConn.setReadTimeout(TIMEOUT);

            urlConn.setRequestMethod("GET");
            urlConn.setRequestProperty("Accept", "*/*");
            urlConn.setRequestProperty("User-Agent", userAgent);
            urlConn.setRequestProperty("Charsert", "UTF-8");
            urlConn.setRequestProperty("App-Version", EHomeApplication.getInstance().getAppVersionName());
            // based64 stays empty when auth is empty, and that empty string is still passed to
            // buildXAUTH, so a request without auth is signed with an empty Basic part. URL_SAFE
            // swaps '+' and '/' for '-' and '_', and NO_WRAP keeps the value on one line, as a
            // header value needs.
            String based64 = "";
            if (!TextUtils.isEmpty(auth)) {
                based64 = Base64.encodeToString(auth.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                urlConn.setRequestProperty("Authorization", "Basic " + based64);
            }
            if (!TextUtils.isEmpty(visitorID)) {
                urlConn.setRequestProperty("Visitor-Id", visitorID);
            }
            // All headers must be set before getResponseCode opens the connection, because
            // HttpURLConnection rejects setRequestProperty after connecting with
            // IllegalStateException; the signature headers are therefore added last, before the
            // request goes out.
            buildXAUTH(urlConn, resNertUrl, based64);
            // 处理结果
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Only status 200 counts as success; other 2xx codes such as 204 take the else
                // branch and are reported as HTTP_FAIL. GET does not ask for gzip, so the body is
                // read as is.
                InputStream is = urlConn.getInputStream();
                // readFully throws on a read that fails partway, so a broken success body is
                // reported as OTHER through the IOException catch rather than passing truncated
                // bytes as SUCCESS.
                byte[] hob = readFully(is);
                mHttpResultCallBack.onResult(NetResultType.SUCCESS, hob);
                is.close();
            } else {
                // getErrorStream can return null when the server sends no body. The callback then
                // gets a null body.
                InputStream is = urlConn.getErrorStream();
                // readInputStream swallows read errors, so an error body that breaks off partway
                // still yields HTTP_FAIL with the bytes read so far.
                byte[] hob = is == null ? null : readInputStream(is);
                mHttpResultCallBack.onResult(NetResultType.HTTP_FAIL, hob);
                if (is != null) is.close();
            }
        } catch (MalformedURLException e) {
            LogUtil.logError("Wrong url", e);
            mHttpResultCallBack.onResult(NetResultType.ILLEGAL_URL, null);
        } catch (IOException e) {
            // SocketTimeoutException is a subclass of IOException, so a GET that times out is
            // reported here as OTHER, not TIME_OUT.
            LogUtil.logError("IO exception", e);
            mHttpResultCallBack.onResult(NetResultType.OTHER, null);
        } finally {
            // Runs on every path; urlConn is still null when URL parsing failed, and disconnect
            // allows that.
            disconnect(urlConn);
        }
    }


    /**
     * 发起一个https/http POST请求
     */
    public void startHttpPostJob() {
        HttpsURLConnection urlConn = null;
        try {
            String resNertUrl = mUrl;
            URL url = new URL(resNertUrl);
            urlConn = (HttpsURLConnection) url.openConnection();
            // doOutput must be true before getOutputStream is called, or that call throws
            // ProtocolException; caching is disabled for the write.
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setDoInput(true);
            urlConn.setRequestMethod("POST");
            urlConn.setConnectTimeout(TIMEOUT);
            urlConn.setReadTimeout(TIMEOUT);
            // Setting Accept-Encoding explicitly turns off the platform's automatic gzip handling,
            // which is why the success branch below unwraps gzip itself.
            urlConn.setRequestProperty("Accept", "*/*");
            // 添加头标识USER_AGENT
            urlConn.setRequestProperty("Accept-Encoding", "gzip");
            urlConn.setRequestProperty("User-Agent", userAgent);
            urlConn.setRequestProperty("Charsert", "UTF-8");
            urlConn.setRequestProperty("App-Version", EHomeApplication.getInstance().getAppVersionName());
            String based64 = "";
            if (!TextUtils.isEmpty(auth)) {
                based64 = Base64.encodeToString(auth.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                urlConn.setRequestProperty("Authorization", "Basic " + based64);
            }
            if (!TextUtils.isEmpty(visitorID)) {
                urlConn.setRequestProperty("Visitor-Id", visitorID);
            }

            buildXAUTH(urlConn, resNertUrl, based64);
            OutputStream out = null;
            // Only non-null data is written; with null data there is no Content-Type or
            // Content-Length, and getResponseCode sends the request with an empty body.
            if (mRequestData != null) {
                urlConn.setRequestProperty("Content-Type", "application/json");
                // The length counts bytes from getBytes(), the same call used for the write, so
                // the header matches what is sent even when a character takes several bytes; "{}"
                // gives 2.
                urlConn.setRequestProperty("Content-Length", "" + mRequestData.getBytes().length);
                /** 准备建立TCP链接 不一定能连上不通过异常判断 */
                urlConn.connect();
                /** 连接上之后就有一个输出流 */
                out = urlConn.getOutputStream();
                /** 写数据在 转换成字节型 */
                out.write(mRequestData.getBytes());
                // flush pushes any buffered bytes before the status is read; the stream itself is
                // closed only after the response has been handled.
                out.flush();
            }

            //记录请求开始的时间戳
            connectStartTime = DateUtil.getCurrentDateTime("yyyyMMddHHmmssSSS");


            // Sends any pending request and blocks for up to TIMEOUT waiting for the status; with
            // null data this call is also what opens the connection.
            int responseCode = urlConn.getResponseCode();

            //记录请求结束的时间戳
            connectStopTime = DateUtil.getCurrentDateTime("yyyyMMddHHmmssSSS");

            if (responseCode == HttpURLConnection.HTTP_OK) {


                java.io.InputStream inputStream;

                // getContentEncoding is null-checked before contains, and contains matches "gzip"
                // anywhere in the value, so both "gzip" and "x-gzip" are unwrapped.
                if (urlConn.getContentEncoding() != null && urlConn.getContentEncoding().contains("gzip")) {
                    inputStream = new GZIPInputStream(urlConn.getInputStream());
                } else {
                    inputStream = urlConn.getInputStream();
                }
                // Corrupt gzip data makes readFully throw an IOException, which the general catch
                // reports as OTHER.
                byte[] hob = readFully(inputStream);
                mHttpResultCallBack.onResult(NetResultType.SUCCESS, hob);
                inputStream.close();
            } else {
                InputStream is = urlConn.getErrorStream();
                // When the server sends no error body, getErrorStream returns null, and reading it
                // throws NullPointerException; readInputStream does not catch that, so only the
                // general catch below handles it, and the callback receives OTHER rather than
                // HTTP_FAIL.
                byte[] hob = readInputStream(is);
                mHttpResultCallBack.onResult(NetResultType.HTTP_FAIL, hob);
                is.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (MalformedURLException e) {
            LogUtil.logError("Wrong url", e);
            mHttpResultCallBack.onResult(NetResultType.ILLEGAL_URL, null);
        } catch (SocketTimeoutException e) {
            LogUtil.logError("Socket timeout", e);
            mHttpResultCallBack.onResult(NetResultType.TIME_OUT, null);
        } catch (Exception e) {
            LogUtil.logError("Other error", e);
            mHttpResultCallBack.onResult(NetResultType.OTHER, null);
        } finally {
            /** 主动释放资源 */
            disconnect(urlConn);
        }
    }




    /**
     * 删除
     */
    public void startHttpDeleteJob() {
        // Same flow as startHttpGetJob with method DELETE: the request data goes in the URL, there
        // is no body and no gzip handling, and a timeout is reported as OTHER.
        HttpsURLConnection urlConn = null;
        try {
            String resNertUrl = mUrl + mRequestData;
            URL url = new URL(resNertUrl);
            urlConn = (HttpsURLConnection) url.openConnection();
            urlConn.setDoInput(true);
            urlConn.setConnectTimeout(TIMEOUT);
            urlConn.setReadTimeout(TIMEOUT);

            urlConn.setRequestMethod("DELETE");
            urlConn.setRequestProperty("Accept", "*/*");
            urlConn.setRequestProperty("User-Agent", userAgent);
            urlConn.setRequestProperty("Charsert", "UTF-8");
            urlConn.setRequestProperty("App-Version", EHomeApplication.getInstance().getAppVersionName());
            String based64 = "";
            if (!TextUtils.isEmpty(auth)) {
                based64 = Base64.encodeToString(auth.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                urlConn.setRequestProperty("Authorization", "Basic " + based64);
            }
            if (!TextUtils.isEmpty(visitorID)) {
                urlConn.setRequestProperty("Visitor-Id", visitorID);
            }
            buildXAUTH(urlConn, resNertUrl, based64);
            // 处理结果
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = urlConn.getInputStream();
                byte[] hob = readFully(is);
                mHttpResultCallBack.onResult(NetResultType.SUCCESS, hob);
                is.close();
            } else {
                InputStream is = urlConn.getErrorStream();
                byte[] hob = is == null ? null : readInputStream(is);
                mHttpResultCallBack.onResult(NetResultType.HTTP_FAIL, hob);
                if (is != null) is.close();
            }
        } catch (MalformedURLException e) {
            LogUtil.logError("Wrong url", e);
            mHttpResultCallBack.onResult(NetResultType.ILLEGAL_URL, null);
        } catch (IOException e) {
            LogUtil.logError("IO exception", e);
            mHttpResultCallBack.onResult(NetResultType.OTHER, null);
        } finally {
            disconnect(urlConn);
        }
    }

    /**
     * Same flow as startHttpPostJob with method PUT, including the JSON body, the gzip unwrapping,
     * the timestamps and the TIME_OUT mapping.
     */
    public void startHttpPUTJob() {
        HttpsURLConnection urlConn = null;
        try {
            String resNertUrl = mUrl;
            // new URL(mUrl) uses the same string as resNertUrl, so the signed path matches the
            // requested URL.
            URL url = new URL(mUrl);
            urlConn = (HttpsURLConnection) url.openConnection();
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setDoInput(true);
            urlConn.setRequestMethod("PUT");
            urlConn.setConnectTimeout(TIMEOUT);
            urlConn.setReadTimeout(TIMEOUT);
            urlConn.setRequestProperty("Accept", "*/*");
            // 添加头标识USER_AGENT
            urlConn.setRequestProperty("Accept-Encoding", "gzip");
            urlConn.setRequestProperty("User-Agent", userAgent);
            urlConn.setRequestProperty("Charsert", "UTF-8");
            urlConn.setRequestProperty("App-Version", EHomeApplication.getInstance().getAppVersionName());
            String based64 = "";
            if (!TextUtils.isEmpty(auth)) {
                based64 = Base64.encodeToString(auth.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                urlConn.setRequestProperty("Authorization", "Basic " + based64);
            }
            if (!TextUtils.isEmpty(visitorID)) {
                urlConn.setRequestProperty("Visitor-Id", visitorID);
            }

            buildXAUTH(urlConn, resNertUrl, based64);
            OutputStream out = null;
            if (mRequestData != null) {
                urlConn.setRequestProperty("Content-Type", "application/json");
                urlConn.setRequestProperty("Content-Length", "" + mRequestData.getBytes().length);
                /** 准备建立TCP链接 不一定能连上不通过异常判断 */
                urlConn.connect();
                /** 连接上之后就有一个输出流 */
                out = urlConn.getOutputStream();
                /** 写数据在 转换成字节型 */
                out.write(mRequestData.getBytes());
                out.flush();
            }

            //记录请求开始的时间戳
            connectStartTime = DateUtil.getCurrentDateTime("yyyyMMddHHmmssSSS");


            int responseCode = urlConn.getResponseCode();

            //记录请求结束的时间戳
            connectStopTime = DateUtil.getCurrentDateTime("yyyyMMddHHmmssSSS");

            if (responseCode == HttpURLConnection.HTTP_OK) {
                java.io.InputStream inputStream;
                if (urlConn.getContentEncoding() != null && urlConn.getContentEncoding().contains("gzip")) {
                    inputStream = new GZIPInputStream(urlConn.getInputStream());
                } else {
                    //普通的返回结果inputStream
                    inputStream = urlConn.getInputStream();
                }
                byte[] hob = readFully(inputStream);
                mHttpResultCallBack.onResult(NetResultType.SUCCESS, hob);
                inputStream.close();
            } else {
                InputStream is = urlConn.getErrorStream();
                byte[] hob = readInputStream(is);
                mHttpResultCallBack.onResult(NetResultType.HTTP_FAIL, hob);
                is.close();
            }
            if (out != null)
                out.close();
        } catch (MalformedURLException e) {
            LogUtil.logError("Wrong url", e);
            mHttpResultCallBack.onResult(NetResultType.ILLEGAL_URL, null);
        } catch (SocketTimeoutException e) {
            LogUtil.logError("Socket timeout", e);
            mHttpResultCallBack.onResult(NetResultType.TIME_OUT, null);
        } catch (Exception e) {
            LogUtil.logError("Other error", e);
            mHttpResultCallBack.onResult(NetResultType.OTHER, null);
        } finally {
            /** 主动释放资源 */
            disconnect(urlConn);
        }
    }


    /**
     * Static and null-safe, so each finally block can call it even when openConnection never ran.
     */
    public static void disconnect(HttpURLConnection urlConnection) {
        if (urlConnection != null) urlConnection.disconnect();
    }

    /**
     * Reads until end of stream. If a read fails partway, it logs the error and returns the bytes
     * read so far. It does not close the stream.
     */
    public byte[] readInputStream(InputStream is) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            copy(is, outStream);
        } catch (IOException e) {
            LogUtil.logError("IO error", e);
        }
        // An empty stream yields an empty array, not null.
        return outStream.toByteArray();
    }

    /** Reads until end of stream; a read that fails partway throws. */
    private byte[] readFully(InputStream is) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        copy(is, outStream);
        return outStream.toByteArray();
    }

    private static void copy(InputStream is, ByteArrayOutputStream outStream) throws IOException {
        // A read may return fewer bytes than the buffer holds, so only len bytes are written each
        // time; a 2500-byte body might arrive as 1024, 1024 and 452, and -1 then ends the loop.
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
    }


    /**
     * These setters only store values; they affect the headers only when called before a start
     * method.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setVisitorID(String visitorID) {
        this.visitorID = visitorID;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    // 根据去掉主机的请求路径、Basic认证和时间戳生成X-Auth签名头
    private void buildXAUTH(URLConnection urlConnection, String urlStr, String basic) {
        if (null != urlConnection) {
            String host = Config.getHOSTS();
            String fullPath = urlStr.replace(host, "");
            // The millisecond clock as a decimal string, created fresh for each request; the same
            // t goes into the signature and into X-Auth-T, so the two headers stay paired.
            String t = "" + System.currentTimeMillis();
            String m = NetConnection.getToken(fullPath, basic, t);
            urlConnection.setRequestProperty("X-Auth-T", t);
            urlConnection.setRequestProperty("X-Auth-M", m);
        }
    }


}
