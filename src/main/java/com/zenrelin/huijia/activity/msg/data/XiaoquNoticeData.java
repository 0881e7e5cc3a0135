package com.zenrelin.huijia.activity.msg.data;

/**
 * List element of XiaoquNoticeDataResponse; nothing reads its fields.
 */
public class XiaoquNoticeData {
}
