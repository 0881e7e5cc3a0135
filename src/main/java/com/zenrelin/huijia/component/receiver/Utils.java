package com.zenrelin.huijia.component.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Helpers of the push receiver.
 */
public class Utils {

    /**
     * Remembers whether the push channel is bound.
     */
    public static void setBind(Context context, boolean flag) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes to disk in the background. Reads in the same process see the new value at
        // once.
        sp.edit().putBoolean("bind_flag", flag).apply();
    }
}
