package com.zenrelin.huijia.activity.msg.data;

/**
 * List element of FamilyNoticeDataResponse; nothing reads its fields.
 */
public class FamilyNoticeData {
}
