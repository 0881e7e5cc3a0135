/*
 * Finds the manifest's launcher intent through the package manager and starts that activity with
 * startFrom, which must end on MainActivity. After letting the app settle, it prints every visible
 * view, indented by depth, and draws the decor view into a PNG file.
 */
package com.zenrelin.huijia.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would: the manifest's LAUNCHER activity, which opens MainActivity;
 * prints MainActivity's view tree and saves a screenshot (target/screenshots/main.png).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends AppTest {
    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertNotNull("no LAUNCHER activity in the manifest", launch);
        System.out.println("LAUNCH " + launch.getComponent().getClassName() + " against " + server.baseUrl());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Although the launch intent names another activity, the activity returned must be
        // MainActivity.
        Activity main = startFrom(cls, launch);
        assertEquals(MainActivity.class, main.getClass());
        settle(1500);
        View decor = main.getWindow().getDecorView();
        dump(decor, "");
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screenshots/main.png");
        // Creates target/screenshots if it is missing; the try-with-resources closes the stream
        // even when compress fails.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("LAUNCH screenshot " + out.getAbsolutePath());
    }

    /**
     * Prints a view and its children, two spaces deeper per level; an invisible view is skipped
     * with its whole subtree.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = "";
        try {
            // getResourceEntryName throws for an id that has no resource entry, so the id is then
            // left empty.
            id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException noName) {
            // an id set in code has no resource name
        }
        System.out.println("LAUNCH " + indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
