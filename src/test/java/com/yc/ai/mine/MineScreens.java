package com.yc.ai.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Steps the my-pages tests share. */
final class MineScreens {
	private MineScreens() {
	}

	static <T extends Activity> T open(Class<T> cls, android.os.Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void waitFor(BooleanSupplier done) {
		TestSupport.idleUntil(done, 10000);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until a toast with exactly this text has been shown. */
	static void waitForToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	/** Rows of a list that has the pull-to-refresh header as row 0. */
	static int dataRows(ListView lv) {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}
}
