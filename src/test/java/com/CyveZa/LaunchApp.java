/*
 * Launches a single activity under Robolectric as a manual start-up check. It starts the backend,
 * gives the device a fixed id, resolves either the launcher intent or the class named by the
 * activity property, and runs that activity until it is visible. It then advances the main looper
 * by a set time, prints the visible view tree with ids, texts or hints and sizes, and saves a
 * screenshot whose path is printed last.
 */
package com.CyveZa;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the program": launches the manifest's MAIN/LAUNCHER activity (or -Dactivity=fully.qualified.Name)
 * under Robolectric with the backend replacement (stubs/backend) running, prints what the screen shows and saves target/screenshots/launch.png.
 *
 *   mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Not picked up by a plain `mvn test` (the name matches none of surefire's default patterns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        backend.Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives any screen that reads the device id a known, non-empty value.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "launch-device");
        Intent intent;
        String wanted = System.getProperty("activity", "");
        if (wanted.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        } else {
            // Any class name given on the command line is used as is, and Class.forName below
            // throws if it does not exist.
            intent = new Intent().setClassName(app, wanted);
        }
        String className = intent.getComponent().getClassName();
        // The unchecked cast relies on the named class being an Activity.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);

        // Try-with-resources closes the controller when the launch and the dump are done.
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent)) {
            Activity activity = c.setup().visible().get();
            long seconds = Long.getLong("seconds", 1);
            // The main looper is advanced by this much simulated time, one second by default (set
            // with -Dseconds), so delayed posts and backend replies can land before the dump.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));

            StringBuilder out = new StringBuilder();
            out.append("Launched ").append(className).append(" (\"").append(activity.getTitle()).append("\")\n");
            dump(activity.getWindow().getDecorView(), 0, out);
            File png = Screenshots.save(activity, "launch");
            out.append("Screenshot: ").append(png.getAbsolutePath()).append('\n');
            System.out.print(out);
        }
    }

    private static void dump(View v, int depth, StringBuilder out) {
        // An invisible or gone view is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        line.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // generated ids
            }
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // Text is shown when present, and the hint only when the text is empty.
            if (tv.getText().length() > 0) line.append(" text=\"").append(tv.getText()).append('"');
            else if (tv.getHint() != null) line.append(" hint=\"").append(tv.getHint()).append('"');
        }
        // Sizes come from the last layout pass, so a view that was never laid out reports 0x0.
        line.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        out.append(line).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of depth indents its children by two more spaces.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }
}
