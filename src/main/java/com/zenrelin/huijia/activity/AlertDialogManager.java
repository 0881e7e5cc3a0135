/*
 * Builds and shows the app's modal prompts from a shared singleton: a confirm/cancel tip, a
 * confirm-only tip and a text-input prompt. The public showTipDialog overloads use a flag to pick
 * the two-button layout or the single-button layout. Each dialog sets its view's minimum width to
 * the screen width less two 30dp margins. Button clicks call the caller's listener first and then
 * dismiss, so the callback runs while the dialog is still showing.
 */
package com.zenrelin.huijia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.util.CommonUtil;

/**
 * 提示框
 */
public class AlertDialogManager {
	/**
	 * Created by getInstance on first use and reused afterwards; the class keeps no other state,
	 * so one instance serves every activity.
	 */
	private static AlertDialogManager instance;

	public static AlertDialogManager getInstance() {
		if (instance == null)
			instance = new AlertDialogManager();
		return instance;
	}

    /**
     * @param activity
     * @param title
     * @param message
     * @param listener
     *            监听接口
     * @param isShowCancelButton
     *            是否有取消按钮
     * @param comfirmButtonText
     *            确定按钮文字，缺省为“确定”
     * @param cancelButtonText
     *            取消按钮文字，缺省为取消
     * @return dialog
     */
	public Dialog showTipDialog(Activity activity, String title,
                                String message, AlertDialogListener listener, boolean isShowCancelButton, String comfirmButtonText,
                                String cancelButtonText) {
		// True routes to the private two-button builder with the given labels; false routes to the
		// confirm-only builder, and cancelButtonText is then ignored.
		return isShowCancelButton ? showTipDialog(activity, title, message,
				listener, comfirmButtonText, cancelButtonText)
				: showSingleTipDialog(activity, title, message, listener, comfirmButtonText);
	}

    /**
     * @param activity
     *            当前页头
     * @param title
     * @param message
     *            提示文字
     * @param listener
     *            监听接口
     * @param isShowCancelButton
     *            true:显示取消，确定两个按钮 false:只显示确定按钮，隐藏取消按钮
     * @return dialog
     */
	public Dialog showTipDialog(Activity activity, String title,
                                String message, AlertDialogListener listener, boolean isShowCancelButton) {
		// Same routing as the overload above, but the null labels keep each button's text from the
		// layout.
		return isShowCancelButton ? showTipDialog(activity, title, message,
				listener, null, null) : showSingleTipDialog(activity, title,
				message, listener, null);
	}

	private Dialog showTipDialog(final Activity activity, String title,
			String message, final AlertDialogListener listener,
			String comfirmButtonText, String cancelButtonText) {
		// The layout is inflated with no parent, so its width comes from the setMinimumWidth call
		// below.
		final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
		View dialogView = activity.getLayoutInflater().inflate(
				R.layout.alert_tip_dialog, null);
		int cFullFillWidth = 0;
		// BaseActivity subclasses already carry screenWidth; any other Activity reads the display
		// metrics instead. If 30dp converts to 90 px, a 1080 px wide screen gives a minimum width
		// of 1080 - 180 = 900 px.
		if (activity instanceof BaseActivity) {
			cFullFillWidth = ((BaseActivity) activity).screenWidth
					- CommonUtil.dip2px(activity, 30.0F) * 2;
		} else {
			DisplayMetrics metric = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
			cFullFillWidth = metric.widthPixels - CommonUtil.dip2px(activity, 30.0F) * 2;
		}
		dialogView.setMinimumWidth(cFullFillWidth);
		TextView messageView = (TextView) dialogView
				.findViewById(R.id.dialog_content);
		// The same layout also holds the input field used by showInputDialog; here only the
		// message view is made visible.
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(message);
		dialogView.findViewById(R.id.diloag_button_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is optional; with null, both buttons only dismiss the
						// dialog.
						if (listener != null) {
							listener.onClickCancel();
						}
						dialog.dismiss();
					}
				});
		dialogView.findViewById(R.id.dialog_button_confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickConfirm();
						}
						dialog.dismiss();
					}
				});
		// A null or empty label leaves the button text defined in the layout.
		if (!TextUtils.isEmpty(comfirmButtonText)) {
			((Button) dialogView.findViewById(R.id.dialog_button_confirm))
					.setText(comfirmButtonText);
		}
		if (!TextUtils.isEmpty(cancelButtonText)) {
			((Button) dialogView.findViewById(R.id.diloag_button_cancel))
					.setText(cancelButtonText);
		}
		// The back key does not close this dialog, but a touch outside it does, and that path
		// dismisses it without calling either listener method.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogView);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
		return dialog;
	}

	/**
	 * Confirm-only variant built on alert_tip_dialog2. Back and outside touch are both disabled,
	 * so for the user the confirm button is the only way to close it.
	 */
	private Dialog showSingleTipDialog(final Activity activity, String title,
			String message, final AlertDialogListener listener, String comfirmButtonText) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
		View dialogView = activity.getLayoutInflater().inflate(
				R.layout.alert_tip_dialog2, null);
		// Same width rule as the two-button dialog: screen width minus two 30dp margins.
		int cFullFillWidth = 0;
		if(activity instanceof BaseActivity){
			cFullFillWidth = ((BaseActivity) activity).screenWidth
					- CommonUtil.dip2px(activity, 30.0F) * 2;
		} else {
			DisplayMetrics metric = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
			cFullFillWidth = metric.widthPixels - CommonUtil.dip2px(activity, 30.0F) * 2;
		}
		dialogView.setMinimumWidth(cFullFillWidth);
		TextView messageView = (TextView) dialogView
				.findViewById(R.id.dialog_content);
		messageView.setText(message);
		dialogView.findViewById(R.id.dialog_button_confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickConfirm();
						}
						dialog.dismiss();
					}
				});
		if(!TextUtils.isEmpty(comfirmButtonText)){
			((Button) dialogView.findViewById(R.id.dialog_button_confirm)).setText(comfirmButtonText);
		}
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
		return dialog;
	}

	/**
	 * Text prompt built on the two-button layout with its input field shown. It takes a
	 * BaseActivity because the width is read straight from screenWidth. It returns nothing, so the
	 * caller reaches the dialog only through the listener.
	 */
	public void showInputDialog(BaseActivity activity, String title,
			String hint, String message,
			final AlertDialogInputListener listener) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
		View dialogView = activity.getLayoutInflater().inflate(
				R.layout.alert_tip_dialog, null);
		int cFullFillWidth = activity.screenWidth
				- CommonUtil.dip2px(activity, 30.0F) * 2;
		dialogView.setMinimumWidth(cFullFillWidth);
		final EditText messageView = (EditText) dialogView
				.findViewById(R.id.dialog_input);
		// With no preset text the hint is shown; otherwise the text is filled in and the cursor
		// placed after its last character, e.g. "abc" puts it at index 3.
		if (TextUtils.isEmpty(message)) {
			messageView.setHint(hint);
		} else {
			messageView.setText(message);
			messageView.setSelection(message.length());
		}
		messageView.setVisibility(View.VISIBLE);
		dialogView.findViewById(R.id.diloag_button_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel closes the prompt without notifying the listener.
						dialog.dismiss();
					}
				});
		dialogView.findViewById(R.id.dialog_button_confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The field's current text goes to the listener together with the dialog,
						// before this handler dismisses it.
						if (listener != null) {
							listener.onClick(dialog, messageView.getText()
									.toString());
						}
						dialog.dismiss();
					}
				});
		dialog.setContentView(dialogView);
		// The back key cannot close the prompt; outside-touch behaviour is not set here.
		dialog.setCancelable(false);
		dialog.show();
		// The keyboard is requested after show(): through the window's soft-input mode and
		// directly on the input field through the input method service.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) messageView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(messageView, 0);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
	}

    /**
     * Callbacks for the tip dialogs; onClickCancel is reached only from the two-button dialog's
     * cancel button.
     */
    public interface AlertDialogListener {
        /**点击确认按钮时触发事件*/
        public void onClickConfirm();
        /**点击取消按钮时触发事件*/
        public void onClickCancel();
    }

	/**
	 * Receives the prompt's dialog and the typed text on confirm; the dialog is dismissed right
	 * after this returns.
	 */
	public interface AlertDialogInputListener {
		public void onClick(Dialog dialog, String content);
	}
}
