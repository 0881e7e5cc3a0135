/*
 * Logging calls that forward to the inherited executor methods: one posts an action log entity and
 * one runs a ready-made ASyncExcute.
 */
package com.zenrelin.huijia.business;

import com.zenrelin.huijia.component.task.ASyncExcute;
import com.zenrelin.huijia.component.task.BusinessCallback;
import com.zenrelin.huijia.net.business.log.ActionLogPostBusinessEntity;
import com.zenrelin.huijia.net.business.log.ActionLogPostRequest;

public class LogExcuetor extends BusinessExecutor {
	public static String sendLog(ActionLogPostRequest requestBean, BusinessCallback businessCallback) {
		ActionLogPostBusinessEntity businessEntity = new ActionLogPostBusinessEntity(requestBean);
		// Passes null for the IExecutorCallback and gives businessCallback as the only callback
		// supplied.
		return executeWithServerCallback(businessEntity, null, businessCallback);
	}

	/**
	 * Hands the given ASyncExcute to executeNoWait unchanged and returns nothing to the caller.
	 */
	public static void writeEvent(ASyncExcute excute) {
		executeNoWait(excute);
	}
}
