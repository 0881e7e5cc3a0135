/*
 * Value-type tags for a logged value. REGISTER, SURVIE, PAY and INVITATION_CODE_RESULT all equal
 * 101, so a receiver cannot tell them apart by value alone.
 */
package com.zenrelin.huijia.component.actionlog.logcode;

public class LOG_VALUE_TYPE{
    public static final int REGISTER           = 101; //注册
    public static final int SURVIE             = 101;
    public static final int PAY                = 101; //支付
    public static final int INVITATION_CODE_RESULT   =       101;//邀请码
    public static final int INVITATION_CODE =       103;  //邀请码


    /**
     * The id-type tags run from 1 to 4 and say which kind of id a logged value holds.
     */
    public static final int ID_ACTIVE          = 1;  //活动id
    public static final int ID_GROUP           = 2;  //group ID
    public static final int ID_TOPIC           = 3;  //话题ID
    public static final int ID_FEEDID          = 4;  //feed ID

}
