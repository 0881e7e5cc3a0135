/** Stand-in for the Qiniu 6.x Conf (replacement in stubs/sdk): the upload host; the start command and the tests point it at the stub server. */
package com.qiniu.conf;

public class Conf {
    public static String UP_HOST = "http://up.qiniu.com";
}
