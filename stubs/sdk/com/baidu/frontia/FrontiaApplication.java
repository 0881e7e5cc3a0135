/** Stand-in for the Baidu Frontia FrontiaApplication (replacement in stubs/sdk): a plain Application; the push SDK set itself up here, the stand-in has nothing to set up. */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
