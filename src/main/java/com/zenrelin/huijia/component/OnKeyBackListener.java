/*
 * Single-method hook for a back key press that returns a boolean to whoever calls it.
 */
package com.zenrelin.huijia.component;

public interface OnKeyBackListener {
	public boolean onKeyBack();
}
