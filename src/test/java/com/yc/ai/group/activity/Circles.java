package com.yc.ai.group.activity;

import android.app.Application;
import android.widget.ListView;

import com.yc.ai.TestSupport;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Steps the circle tests share: the logged-in user (the stand-in account of TestSupport), the activity
 * a click started, waiting for the stand-in server.
 */
public final class Circles {
	public static final int ME = TestSupport.LOGIN_UID;

	private Circles() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Logs in the stand-in user 20001 as the login screen leaves it. */
	public static void login() {
		TestSupport.loginUser();
	}

	public static void waitFor(BooleanSupplier done) {
		TestSupport.idleUntil(done, 15000);
	}

	/** Waits until the list shows at least {@code count} rows of data (headers and footers left out). */
	public static void waitForRows(ListView list, int count) {
		waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= count);
	}
}
