package com.yc.ai;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Helpers the tests share: the app's HTTP answers come on other threads and are handed to the
 * main looper, so a test runs the looper until what it waits for has happened.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until {@code done} holds; fails after {@code timeoutMs}. */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
