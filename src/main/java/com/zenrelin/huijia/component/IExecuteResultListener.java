/*
 * Listener that is given a single boolean telling whether an operation succeeded.
 */
package com.zenrelin.huijia.component;

public interface IExecuteResultListener {
    public void execute(boolean succ);
}
