/** Stand-in for the Qiniu 6.x PutExtra (replacement in stubs/sdk): custom variables ("x:name" keys), sent as form fields with the upload. */
package com.qiniu.rs;

import java.util.HashMap;

public class PutExtra {
    public HashMap<String, String> params = new HashMap<String, String>();
}
