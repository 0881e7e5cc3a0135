/**
 * Stand-in for the Baidu Mobstat StatService (replacement in stubs/sdk): sends nothing; every call
 * is recorded in {@link #EVENTS} as one line, "event eventId label acc", "resume ClassName" or
 * "pause ClassName", for tests to read (and clear).
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private StatService() {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        EVENTS.add("event " + eventId + " " + label + " " + acc);
    }

    public static void onResume(Context context) {
        EVENTS.add("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        EVENTS.add("pause " + context.getClass().getName());
    }
}
