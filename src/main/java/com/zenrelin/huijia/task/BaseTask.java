/*
 * Runs a subclass's HTTP request on a background thread, parses the reply as JSON and sends
 * exactly one Message to the handler, unless the task was cancelled. When the reply's "code" is 0,
 * the message carries the success code and whatever parseJsonObject builds from the reply. Any
 * other code, or any exception, yields the error code with an error text as the object. Subclasses
 * supply doHttp and parseJsonObject and may override the codes and the error object through the
 * getResponse methods.
 */
package com.zenrelin.huijia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 基于AsyncTask的异步请求
 */
@Deprecated
public abstract class BaseTask extends AsyncTask<Void, Void, Void> {
    public static final int RESPONSE_ERROR = -1;
    public static final int RESPONSE_OK = 1;
    public static final int GET_URL_SUCCESS = 2;    /* 成功 */
    public static final int PAGE_COUNT = 20; /* 默认一页请求条数 */
    public static final int HTTP_CODE_LOGINED = 1000; //已经在别处登录
    protected Context context;
    protected Map<String, String> requestMap;
    protected Handler handler;
    protected boolean isAuth;// 参数签名
    private Boolean isOtherDeviceLogin = false;
    protected Object responseErrorObject; /* 请求访问错误返回对象 */
    protected RequestParams requestParams;

    /* http请求成功HTTP状态码 */
    public static final int HTTP_CODE_SUCCESS = 0;

    public static final int GET_TOKEN_SUCCESS = 10;

    public static final int SUCCESS_GET_TOKEN = 1001;    /* 成功 */

    public static final int SUCCESS_GET_URL = 1002;    /* 成功 */

    public BaseTask(final Context context, final Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Receives the whole reply object; its return value becomes message.obj, and any exception it
     * throws sends the error message instead.
     */
    protected abstract Object parseJsonObject(final JSONObject obj) throws Exception;

    /**
     * Must return the raw reply body; whatever it throws is caught in doInBackground and reported
     * as an error.
     */
    protected abstract String doHttp() throws Exception;

    /**
     * Returns an empty string unless overridden; doInBackground calls only doHttp, so these
     * helpers matter only if a subclass's doHttp uses them.
     */
    protected String doPost(final String url) throws Exception {
        return "";
    }

    protected String doGet(final String url) throws Exception {
        return "";
    }

    @Override
    protected Void doInBackground(final Void... params) {
        // The message is obtained before the try so the success path and the failure path both
        // fill and send the same instance.
        final Message message = handler.obtainMessage();
        isOtherDeviceLogin = false;
        try {
            final String resultJson = doHttp();
            LogUtil.d("-----" + this.getClass().getSimpleName() + " resultJson-----" + resultJson);
            // A cancelled task returns here without sending anything, so the handler never hears
            // about this run.
            if (isCancelled()) {
                return null;
            }
            final JSONObject jsonObject = new JSONObject(resultJson);
            // getInt throws when "code" is missing or not an integer, which sends the flow to the
            // catch block and the generic error.
            if (jsonObject.getInt("code") == HTTP_CODE_SUCCESS) {
                // The what value comes from an overridable method so a subclass can use its own
                // message codes.
                message.what = getResponseOk();
                message.obj = parseJsonObject(jsonObject);

            } else {					 //数据请求异常
                // getString throws if "msg" is missing, so the catch block then replaces the error
                // text with the common error string.
                responseErrorObject = jsonObject.getString("msg");
                message.what = getResponseError();
                message.obj = getResponseObject();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // With a null context the error object keeps whatever value it held before, so the
            // message may carry null or an older error.
            if (context != null)
                responseErrorObject = context.getString(R.string.common_error);
            message.what = getResponseError();
            message.obj = getResponseObject();
        }
        handler.sendMessage(message);
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
    }

    /**
     * 获取返回代码OK
     *
     * @return
     */
    protected int getResponseOk() {
        return RESPONSE_OK;
    }

    /**
     * 获取返回代码ERROR
     *
     * @return
     */
    protected int getResponseError() {
        return RESPONSE_ERROR;
    }

    /**
     * 获取返回对象
     *
     * @return
     */
    protected Object getResponseObject() {
        return responseErrorObject;
    }

    /**
     * Returns an empty string instead of throwing when the key is missing or cannot be read as a
     * string.
     */
    public String getValue(final JSONObject obj, final String para) {
        String result = "";
        try {
            result = obj.getString(para);
        } catch (final Exception e) {
        }
        return result;
    }

    /**
     * Returns 0 instead of throwing when the key is missing or not an integer, so a real 0 and a
     * missing value look the same.
     */
    public Integer getIntegerValue(final JSONObject obj, final String para) {
        Integer result = 0;
        try {
            result = obj.getInt(para);
        } catch (final Exception e) {
        }
        return result;
    }

    /**
     * Stores the caller's map reference and the signing flag for later use by doHttp; only logs
     * when the map is non-null.
     */
    protected void setRequestParams(final Map<String, String> map, final boolean isAuth) {
        this.requestMap = map;
        this.isAuth = isAuth;
        if (map != null) {
            LogUtil.d("requestParams:" + map.toString());
        }
    }

}
