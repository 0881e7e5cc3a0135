package com.zenrelin.huijia.framework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment transaction helpers.
 */
public class FragmentController {

    /**
     * Removes the fragment with the given manager (a detached fragment has no manager).
     */
    public static void removeFragment(FragmentManager manager, Fragment fragment) {
        if (manager == null || fragment == null) {
            return;
        }
        // commit runs later, on the main thread. It throws IllegalStateException when the
        // activity's state is already saved.
        manager.beginTransaction().remove(fragment).commit();
    }
}
