package com.zenrelin.huijia.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.framework.Config;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.third.easemob.applib.utils.CommonUtils;
import com.zenrelin.huijia.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Sends one BusinessEntity over HJHttpURLConnection on the calling (worker) thread and turns the
 * answer into a ResponseData.
 */
public class ServiceConnector {

    /** the {$...} placeholder of url_subfix that regula replaces */
    private static final String REGULA_PATTERN = "\\{\\$[^}]*\\}";

    /**
     * Raw "username:password" of the logged-in user (HTTP Basic credentials), "" when not logged in.
     */
    public static String getAuthInfo() {
        String username = EHomeApplication.getInstance().getUsername();
        String password = EHomeApplication.getInstance().getPassword();
        // Both parts are needed. With either one empty, no credentials are sent.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return "";
        }
        return username + ":" + password;
    }

    /**
     * Performs the request of the entity synchronously. netResult carries the NetResultType code;
     * on success responseBean is the body parsed into clz.
     */
    public static ResponseData sendService(BusinessEntity entity, Class<? extends BusinessBean> clz, String key) {
        final ResponseData<ResponseBusinessBean> responseData = new ResponseData<ResponseBusinessBean>();
        if (!CommonUtils.isNetWorkConnected(EHomeApplication.getInstance())) {
            responseData.netResult = NetResultType.NETWORK_UNAVAILABLE;
            return responseData;
        }

        String url = buildUrl(entity);
        String requestData;
        // GET and DELETE carry the fields in the query string. Other methods send the bean as a
        // JSON body, or no body when there is no bean.
        if (entity.http_type == HTTPType.HTTP_GET || entity.http_type == HTTPType.HTTP_DELETE) {
            requestData = buildQuery(entity.mRequestBean);
        } else {
            requestData = entity.mRequestBean == null ? null : JSON.toJSONString(entity.mRequestBean);
        }
        LogUtil.d("request " + entity.http_type + " " + url);

        // One-element arrays let the callback hand back its values. If it never runs, the result
        // stays OTHER and the body null.
        final int[] resultType = new int[]{NetResultType.OTHER};
        final byte[][] body = new byte[1][];
        HJHttpURLConnection connection = new HJHttpURLConnection(url, requestData, new IHttpResultCallBack() {
            @Override
            public void onResult(int type, byte[] object) {
                resultType[0] = type;
                body[0] = object;
            }
        }, entity.http_type);
        connection.setUserAgent("huijiame_android " + EHomeApplication.getInstance().getAppVersionName());
        // needAuth is false on many entities of user endpoints, so the credentials go with every
        // request to the app's server (a url buildUrl put on Config.getHOSTS()) once the user has
        // them.
        if (url.startsWith(Config.getHOSTS() + "/")) {
            connection.setAuth(getAuthInfo());
        }
        connection.setVisitorID(EHomeApplication.getInstance().getHardwareSymbol());
        connection.setTaskKey(key);

        // POST also covers any type not listed.
        switch (entity.http_type) {
            case HTTPType.HTTP_DELETE:
                connection.startHttpDeleteJob();
                break;
            case HTTPType.HTTP_PUT:
                connection.startHttpPUTJob();
                break;
            case HTTPType.HTTP_GET:
                connection.startHttpGetJob();
                break;
            case HTTPType.HTTP_POST:
            default:
                connection.startHttpPostJob();
                break;
        }

        responseData.netResult = resultType[0];
        if (resultType[0] == NetResultType.SUCCESS) {
            try {
                String text = body[0] == null ? "" : new String(body[0], "UTF-8");
                // A body that does not parse, or a clz that is not a ResponseBusinessBean (the
                // cast fails), turns the result into WRONG_FORMAT.
                responseData.responseBean = (ResponseBusinessBean) JSON.parseObject(text, clz);
            } catch (Exception e) {
                LogUtil.logError("Wrong response format", e);
                responseData.netResult = NetResultType.WRONG_FORMAT;
                responseData.responseBean = null;
            }
        }
        return responseData;
    }

    /**
     * Config.getHOSTS() + url_subfix, or url_subfix itself when it is an absolute url; the {$...}
     * placeholder is replaced by regula when isNeedRegulaReplace.
     */
    private static String buildUrl(BusinessEntity entity) {
        String subfix = entity.url_subfix.trim();
        if (entity.isNeedRegulaReplace) {
            // Only the first placeholder is replaced, and quoteReplacement keeps "$" and "\" in
            // regula literal. For example, "/v2/users/{$id}" with regula "42" gives
            // "/v2/users/42".
            subfix = subfix.replaceFirst(REGULA_PATTERN, Matcher.quoteReplacement(entity.regula));
        }
        // An absolute url is kept as it is, so sendService gives it the credentials only when it
        // starts with Config.getHOSTS() + "/".
        if (subfix.startsWith("http://") || subfix.startsWith("https://")) {
            return subfix;
        }
        return Config.getHOSTS() + subfix;
    }

    /**
     * "?k1=v1&k2=v2" from the bean's fields (URL-encoded, null fields left out), "" when there are
     * none.
     */
    private static String buildQuery(BusinessBean bean) {
        if (bean == null) {
            return "";
        }
        // A JSON round trip yields the fields as the bean serialises them, and OrderedField keeps
        // that order in the query. For example, a=1, b=null, c="x y" gives "?a=1&c=x+y".
        JSONObject fields = JSON.parseObject(JSON.toJSONString(bean), Feature.OrderedField);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            query.append(query.length() == 0 ? '?' : '&');
            query.append(encode(entry.getKey()));
            query.append('=');
            query.append(encode(String.valueOf(entry.getValue())));
        }
        return query.toString();
    }

    private static String encode(String text) {
        try {
            // This is form encoding, so a space becomes "+" and not "%20".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e);
        }
    }
}
