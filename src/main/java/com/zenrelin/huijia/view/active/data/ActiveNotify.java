package com.zenrelin.huijia.view.active.data;

/**
 * Element of ActiveNotifyResponse.list; nothing reads its fields.
 */
public class ActiveNotify {
}
