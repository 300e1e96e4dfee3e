package com.yc.ai.group.activity;

import android.app.Application;
import android.widget.ListView;

import com.yc.ai.TestSupport;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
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

	/** Follows K线研究员, 股海小白, 短线王 and 老股民 again (other tests unfollow them), so my follows list starts with them, 老股民 (he follows back) first. */
	public static void followSeededFriends() throws Exception {
		for (String buid : new String[] { "10004", "10003", "10002", "10086" }) {
			HttpURLConnection att = (HttpURLConnection) new URL("http://api.example/find/att_master").openConnection();
			att.setDoOutput(true);
			att.getOutputStream().write(("uid=" + ME + "&buid=" + buid).getBytes("UTF-8"));
			att.getInputStream().readAllBytes();
		}
	}

	/** Drops the app's singletons an earlier test made: they keep that test's application, with the user it left logged in. */
	public static void dropSingletons() throws ReflectiveOperationException {
		Method drop = Class.forName("com.yc.ai.group.ChatTestSupport").getDeclaredMethod("dropSingletons");
		drop.setAccessible(true);
		drop.invoke(null);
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
