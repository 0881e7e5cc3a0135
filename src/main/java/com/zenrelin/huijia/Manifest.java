/*
 * Exposes one custom permission name as a constant for C2D messaging.
 */
package com.zenrelin.huijia;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.easemob.chatuidemo.permission.C2D_MESSAGE";
  }
}
