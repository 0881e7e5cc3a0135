/** Stand-in for the Qiniu 6.x UploadCallRet (replacement in stubs/sdk): a successful upload; key and hash come from the JSON answer {"hash":"...","key":"..."}. */
package com.qiniu.rs;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCallRet extends CallRet {

    private String key;
    private String hash;

    public UploadCallRet(int statusCode, String response) {
        super(statusCode, response);
        try {
            JSONObject json = new JSONObject(response);
            key = json.optString("key", null);
            hash = json.optString("hash", null);
        } catch (JSONException e) {
            key = null;
            hash = null;
        }
    }

    public String getKey() {
        return key;
    }

    public String getHash() {
        return hash;
    }
}
