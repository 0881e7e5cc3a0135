/** Stand-in for the Baidu push SDK PushConstants (replacement in stubs/sdk): the login type the app's start call uses. */
package com.baidu.android.pushservice;

public class PushConstants {

    public static final int LOGIN_TYPE_API_KEY = 0;

    private PushConstants() {
    }
}
