package com.zenrelin.huijia.component.task;

/**
 * 异步执行
 * 
 * 
 * @param <T>
 */
public interface ASyncExcute<T> {
	
	/**
	 * The task classes shown here always pass null.
	 */
	void excute(T data);

}
