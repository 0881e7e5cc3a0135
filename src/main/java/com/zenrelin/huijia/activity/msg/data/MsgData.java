package com.zenrelin.huijia.activity.msg.data;

/**
 * List element of MsgListResponse; nothing reads its fields.
 */
public class MsgData {
}
