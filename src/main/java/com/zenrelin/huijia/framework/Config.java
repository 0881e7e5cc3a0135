package com.zenrelin.huijia.framework;

/**
 * ENV is a compile-time constant, but the host getters below return fixed URLs and never read it.
 */
public class Config {
    public final static int ENV = Environment.PRODUCT;

    public static String getHOSTS() {
        return "https://api.homeapp.example";
    }

    public static String getH5HOSTS() {
        return "https://www.homeapp.example";
    }

    public final static class Environment {
        public static final int PRODUCT = 100;
        public static final int BAOLEI = 101 ;
        public static final int Test = 102 ;
        public static final int UAT = 103 ;
        public static final int DEV = 104 ;
    }
}
