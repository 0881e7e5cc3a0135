/*
 * Carries two separate MsgData lists, message_list and msg_list, each with its own getter and
 * setter. Neither list is initialised, so both are null until set.
 */
package com.zenrelin.huijia.activity.msg.data;

import java.util.List;

/**
 * 消息通知 message_list消息 msg_list小助手消息
 */
public class MsgListResponse {

	/** 消息列表 */
	private List<MsgData> message_list;
	/** 小助手消息列表 */
	private List<MsgData> msg_list;

	public List<MsgData> getMessage_list() {
		return message_list;
	}

	public void setMessage_list(List<MsgData> message_list) {
		this.message_list = message_list;
	}

	public List<MsgData> getMsg_list() {
		return msg_list;
	}

	public void setMsg_list(List<MsgData> msg_list) {
		this.msg_list = msg_list;
	}

}
