/*
 * Shows and hides the soft keyboard through the system InputMethodManager. Overloads without a
 * Context fall back to the application instance from EHomeApplication. Each call passes a new
 * IMMResult to the manager, and showSoftInput later reads it to decide on a second attempt.
 */
package com.zenrelin.huijia.component;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenrelin.huijia.framework.EHomeApplication;

public class KeyboardManager {
	public static void hideSoftInput(final EditText edt) {
		hideSoftInput(EHomeApplication.getInstance(), edt);
	}

	/**
	 * Does nothing when edt or the manager is null. The IMMResult is passed along here but is
	 * never read.
	 */
	public static void hideSoftInput(final Context context, final EditText edt) {
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		final IMMResult result = new IMMResult();
		if (edt != null && imm != null) {
			imm.hideSoftInputFromWindow(edt.getWindowToken(), 0, result);
		}
	}

	/**
	 * Hides using the window token of whichever view has focus in the fragment's activity. It acts
	 * only when the manager is active and such a view exists.
	 */
	public static void hideSoftInput(final Fragment fragment) {
		final InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		final IMMResult result = new IMMResult();
		if (fragment != null && imm.isActive() && fragment.getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0, result);
		}
	}

	public static void showSoftInput(final EditText edt) {
		showSoftInput(EHomeApplication.getInstance(), edt);
	}

	/**
	 * edt and the manager are used without null checks.
	 */
	public static void showSoftInput(final Context context, final EditText edt) {
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		final IMMResult result = new IMMResult();
		imm.showSoftInput(edt, 0, result);
		// The 500 ms delay gives the first request time to report its outcome into result before
		// that outcome is checked.
		edt.postDelayed(new Runnable() {

			public void run() {
				// Force the keyboard open if the first request did not report it as shown
				int ret = result.getResult();
				// Toggles only when the first request reported neither shown nor already shown.
				if (ret != InputMethodManager.RESULT_SHOWN && ret != InputMethodManager.RESULT_UNCHANGED_SHOWN) {
					imm.toggleSoftInput(2, 0);
				}
			}
		}, 500);
		// Focus is requested right after the check is scheduled, so it happens before the delayed
		// check runs.
		edt.requestFocus();
	}
}
