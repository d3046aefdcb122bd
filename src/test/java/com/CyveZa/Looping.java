package com.CyveZa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

final class Looping {
    private Looping() {}

    /**
     * PAUSED looper mode (the default): work posted to the main looper runs only when the test idles it.
     * AsyncTask.doInBackground, Volley and Rx io() run on real background threads; their results are
     * posted back to the main looper. So: sleep a little, idle the main looper, until the condition holds.
     */
    static void idleMainUntil(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting on the main looper");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
