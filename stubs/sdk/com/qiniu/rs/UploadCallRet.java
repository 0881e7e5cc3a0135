/** Stand-in for the Qiniu 6.x UploadCallRet (replacement in stubs/sdk): a successful upload; the key comes from the JSON answer {"hash":"...","key":"..."}. */
package com.qiniu.rs;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCallRet extends CallRet {

    private String key;

    public UploadCallRet(String response) {
        super(response);
        try {
            key = new JSONObject(response).optString("key", null);
        } catch (JSONException e) {
            key = null;
        }
    }

    public String getKey() {
        return key;
    }
}
