package com.zenrelin.huijia.util;

/**
 * Process-wide settings held in static fields that can be reassigned.
 */
public class Constants {

    /**
     * Developer host override: loaded from the "developmentHost5" preference at startup and
     * changed in DevelopmentActivity. When non-empty, Config's host getters return it.
     */
    public static String HOST_TEST = null;
}
