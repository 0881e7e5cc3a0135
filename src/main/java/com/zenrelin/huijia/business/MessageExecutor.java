/*
 * Message calls wrap a caller-built request in its business entity and return the String from the
 * inherited execute. Two operations are offered: fetching a message list and fetching a message
 * count. Neither method changes or checks the request before sending it.
 */
package com.zenrelin.huijia.business;

import com.zenrelin.huijia.net.business.message.MessageCountBusinessEntity;
import com.zenrelin.huijia.net.business.message.MessageCountRequest;
import com.zenrelin.huijia.net.business.message.MessageGetBusinessEntity;
import com.zenrelin.huijia.net.business.message.MessageGetRequest;

public class MessageExecutor extends BusinessExecutor {

	/**
	 * The request is passed through as given, with callBack receiving the outcome through execute.
	 */
	public static String getMessageList(MessageGetRequest requestBean, IExecutorCallback callBack) {
		MessageGetBusinessEntity businessEntity = new MessageGetBusinessEntity(requestBean);
		return execute(businessEntity, callBack);
	}

	public static String getMessageCount(MessageCountRequest requestBean, IExecutorCallback callBack) {
		MessageCountBusinessEntity businessEntity = new MessageCountBusinessEntity(requestBean);
		return execute(businessEntity, callBack);
	}
}
