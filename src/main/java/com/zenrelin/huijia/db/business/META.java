/*
 * Holds metadata keys; InitDB reads KEY_PACKAGE to check that the local database is valid.
 */
package com.zenrelin.huijia.db.business;

/**
 * 用来存储元数据
 */
public class META {
    public static final int KEY_PACKAGE = 1;
}
