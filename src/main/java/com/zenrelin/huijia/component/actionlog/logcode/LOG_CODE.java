/*
 * Page-level codes for show, hide and back, numbered 100 to 102, above the small action numbers
 * the subclasses use.
 */
package com.zenrelin.huijia.component.actionlog.logcode;

public class LOG_CODE{
    public static final int SHOW = 100;
    public static final int HIDE = 101;
    public static final int BACK = 102;
}
