package com.zenrelin.huijia.widget.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;

import com.zenrelin.huijia.widget.dialog.DialogParamBundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Keyed progress dialogs: at most one per key, owned by the activity that showed it. Main thread
 * only.
 */
public class ProgressManager {

    private static final Map<String, ProgressDialog> dialogs = new HashMap<String, ProgressDialog>();

    public static void showProgress(Activity activity, String key, String message) {
        showProgress(activity, key, message, false);
    }

    public static void showProgress(DialogParamBundle bundle) {
        showProgress(bundle.activity, bundle.key, bundle.loadingText, bundle.cancelable);
    }

    private static void showProgress(Activity activity, String key, String message, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = dialogs.get(key);
        if (dialog != null && dialog.getOwnerActivity() != activity) {
            // left over from another activity (instance) under the same key
            dismiss(dialog);
            dialog = null;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setOwnerActivity(activity); // a Dialog's constructor does not set its owner
            dialogs.put(key, dialog);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Dismisses the dialog of (activity, key) if there is one.
     */
    public static void closeProgress(Activity activity, String key) {
        ProgressDialog dialog = dialogs.get(key);
        if (dialog != null && dialog.getOwnerActivity() == activity) {
            dialogs.remove(key);
            dismiss(dialog);
        }
    }

    private static void dismiss(ProgressDialog dialog) {
        Activity owner = dialog.getOwnerActivity();
        // the window of a destroyed activity is already gone
        boolean destroyed = owner == null || (Build.VERSION.SDK_INT >= 17 && owner.isDestroyed());
        if (dialog.isShowing() && !destroyed) {
            dialog.dismiss();
        }
    }
}
