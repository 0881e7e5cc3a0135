package com.qiniu.conf;

/** Stand-in for the Qiniu 6.x Conf (replacement in stubs/sdk): the upload host; the start command and the tests point it at the stub server. */
public class Conf {
    public static String UP_HOST = "http://up.qiniu.com";
}
