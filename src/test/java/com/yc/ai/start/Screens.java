package com.yc.ai.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.yc.ai.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Steps the account tests share. */
final class Screens {
	private Screens() {
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The next activity started anywhere in the app, which must be of the given class. */
	static Intent nextStarted(Class<? extends Activity> cls) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError("not started: " + cls.getName());
	}

	static void waitFor(BooleanSupplier done) {
		TestSupport.idleUntil(done, 15000);
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
