package com.zenrelin.huijia.component;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Records the result code the input method reports for a show/hide request
 * (InputMethodManager.RESULT_*), -1 until it has answered.
 */
public class IMMResult extends ResultReceiver {

    /**
     * Volatile because the result is written on the delivering thread and read on another.
     */
    private volatile int result = -1;

    public IMMResult() {
        // With a null handler, onReceiveResult runs directly on the thread that delivers the
        // result.
        super(null);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        result = resultCode;
    }

    public int getResult() {
        return result;
    }
}
