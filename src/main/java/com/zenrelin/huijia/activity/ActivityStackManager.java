package com.zenrelin.huijia.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities of the process in creation order: BaseActivity pushes itself in onCreate and
 * pops itself in onDestroy.
 */
public class ActivityStackManager {

    private static final ActivityStackManager instance = new ActivityStackManager();

    /**
     * Guarded by this object's monitor, since every accessor is synchronized. An activity pushed
     * twice sits here twice, and popActivity removes only its first entry.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes the activity wherever it sits in the stack.
     */
    public synchronized void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently pushed live activity, or null.
     */
    public synchronized Activity currentActivity() {
        // The last element is the latest push, because pushActivity appends.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
