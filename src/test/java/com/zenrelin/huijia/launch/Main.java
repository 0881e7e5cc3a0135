package com.zenrelin.huijia.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start command: runs LaunchApp under Robolectric against the stub server. */
public class Main {
    public static void main(String[] args) {
        // Runs the test in this JVM, with Robolectric as its runner.
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.out.println("LAUNCH FAILED: " + f.getTrace());
        }
        System.out.println("LAUNCH " + (r.wasSuccessful() ? "OK" : "FAILED"));
        // Exits with 0 on success and 1 otherwise, so a script can check the result.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
