package com.zenrelin.huijia.framework;

import com.zenrelin.huijia.util.Constants;

/**
 * ENV is a compile-time constant that the host getters never read. They return the developer
 * host (Constants.HOST_TEST, from the "developmentHost5" setting) when it is set, else fixed URLs.
 */
public class Config {
    public final static int ENV = Environment.PRODUCT;

    public static String getHOSTS() {
        if (isDevelopmentHostSet()) {
            return Constants.HOST_TEST;
        }
        return "https://api.homeapp.example";
    }

    public static String getH5HOSTS() {
        if (isDevelopmentHostSet()) {
            return Constants.HOST_TEST;
        }
        return "https://www.homeapp.example";
    }

    private static boolean isDevelopmentHostSet() {
        return Constants.HOST_TEST != null && Constants.HOST_TEST.length() > 0;
    }

    public final static class Environment {
        public static final int PRODUCT = 100;
        public static final int BAOLEI = 101 ;
        public static final int Test = 102 ;
        public static final int UAT = 103 ;
        public static final int DEV = 104 ;
    }
}
