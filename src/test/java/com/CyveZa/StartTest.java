package com.CyveZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Backend;

/** A1, A3: Splash opens Login; a seeded member logs in and HomeActivity shows the balance the server holds. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Backend server;

    @Before
    public void setUp() {
        server = Backend.start();
        server.reset();
    }

    /** FileProvider keeps the roots it first resolves for the whole run: give every test one external storage folder. */
    static void fixedExternalStorage() {
        EXTERNAL.toFile().mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL);
    }

    /** FileProvider keeps the roots it first resolves for the whole run, but each test has its own cache folder. */
    public static void freshFileProviderRoots() {
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private static final java.nio.file.Path EXTERNAL = new java.io.File(System.getProperty("java.io.tmpdir"), "external-storage").toPath();

    @Test
    public void splashOpensLogin() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types mobile and password into LogInTab and waits for the activity it starts, skipping the first-start intro. */
    static Intent logIn(String mobile, String password) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-1");
        fixedExternalStorage();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.input_name)).setText(mobile);
        ((TextView) login.findViewById(R.id.input_password)).setText(password);
        assertTrue(login.findViewById(R.id.login_bt).performClick());
        Intent[] next = new Intent[1];
        Looping.idleMainUntil(() -> {
            Intent i;
            while ((i = shadowOf(login).getNextStartedActivity()) != null) {
                if (!skipped(i)) next[0] = i;
            }
            return next[0] != null || ShadowToast.getLatestToast() != null && !ShadowToast.getTextOfLatestToast().isEmpty();
        }, 20_000);
        return next[0];
    }

    /** The first-start intro and the permission prompt open beside the login's own result. */
    private static boolean skipped(Intent i) {
        String name = i.getComponent().getClassName();
        return name.equals(MyIntro.class.getName()) || name.startsWith("com.gun0912.tedpermission");
    }

    @Test
    public void memberLogsInAndHomeShowsServerBalance() {
        Intent home = logIn("9876543210", "retail123");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        TextView bal = activity.findViewById(R.id.mybal);
        Looping.idleMainUntil(() -> bal.getText().toString().contains("2540.75"), 20_000);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysOnLogin() {
        Intent next = logIn("9876543210", "wrong");
        assertEquals(null, next);
        assertEquals("Invalid User Id or Password", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
