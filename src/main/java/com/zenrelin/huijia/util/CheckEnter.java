package com.zenrelin.huijia.util;

import java.util.regex.Pattern;

/**
 * Input rules of the account and form screens.
 */
public class CheckEnter {

    // Mainland mobile number: 11 digits starting with 1.
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    // "请输入6-16位字母或数字密码"
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * Null gives false. The whole string must match, so spaces or a country prefix fail.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Null gives false, and so do symbols or other letters.
     */
    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
