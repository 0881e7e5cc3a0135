/** Stand-in for the Qiniu 6.x Conf (replacement in stubs/sdk): the upload host; the start command and the tests point it at the stub server; until then it is empty and an upload fails. */
package com.qiniu.conf;

public class Conf {
    public static String UP_HOST = "";
}
