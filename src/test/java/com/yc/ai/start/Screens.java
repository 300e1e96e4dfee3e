package com.yc.ai.start;

import android.app.Activity;

import com.yc.ai.TestSupport;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Steps the account tests share. */
final class Screens {
	private Screens() {
	}

	static void waitFor(BooleanSupplier done) {
		TestSupport.idleUntil(done, 15000);
	}

	/** Taps the view and returns the toast the tap brings. */
	static String toastOf(Activity a, int id) {
		ShadowToast.reset();
		TestSupport.click(a, id);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
