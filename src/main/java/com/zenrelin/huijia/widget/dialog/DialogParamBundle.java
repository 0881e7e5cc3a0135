package com.zenrelin.huijia.widget.dialog;

import android.app.Activity;

/**
 * Parameters of a keyed progress dialog (see ProgressManager); made with the Builder.
 */
public class DialogParamBundle {
    public final Activity activity;
    public final String key;
    public final String loadingText;
    public final boolean cancelable;

    /**
     * Values are copied at build time, so later Builder calls do not change a built bundle.
     */
    private DialogParamBundle(Builder builder) {
        this.activity = builder.activity;
        this.key = builder.key;
        this.loadingText = builder.loadingText;
        this.cancelable = builder.cancelable;
    }

    public static class Builder {
        private Activity activity;
        /**
         * Activity and key default to null. ProgressManager shows nothing for a null activity, and
         * a null key is simply one more key.
         */
        private String key;
        /**
         * Defaults are empty text and not cancelable, the same as the three-argument showProgress.
         */
        private String loadingText = "";
        private boolean cancelable = false;

        public Builder() {
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setLoadingText(String loadingText) {
            this.loadingText = loadingText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogParamBundle build() {
            return new DialogParamBundle(this);
        }
    }
}
