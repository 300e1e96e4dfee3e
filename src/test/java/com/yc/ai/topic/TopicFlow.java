package com.yc.ai.topic;

import static com.yc.ai.TestSupport.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.MainTabActivity;
import com.yc.ai.TestSupport;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.ui.GuideActivity;
import com.yc.ai.topic.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Test steps shared by the topic tests: from the launcher to the topic tab, the activity a click
 * started, waiting for the stand-in server's answers.
 */
final class TopicFlow {
	private TopicFlow() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Launcher (guide already seen) → main tabs → tab "2", the topic page. */
	static MainActivity openTopicTab() {
		AppConfig.setConfigIntInfo(app(), AppConfig.KEY_ONCE_GUIDE, 2);
		Robolectric.buildActivity(GuideActivity.class).setup();
		Intent main = nextStarted(MainTabActivity.class);
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
		tabs.getTabHost().setCurrentTabByTag("2");
		// the tab's page lays out its pager, which adds the topic fragment
		layout(tabs.getWindow().getDecorView());
		MainActivity topic = (MainActivity) tabs.getLocalActivityManager().getActivity("2");
		if (topic == null) {
			throw new AssertionError("tab 2 has no topic page");
		}
		return topic;
	}

	/** Runs the services of the given class that the app has started so far (Robolectric only records them). */
	static void runStartedServices(Class<? extends IntentService> cls) {
		Intent intent;
		java.util.List<IntentService> running = new java.util.ArrayList<>();
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
				IntentService service = Robolectric.buildIntentService(cls, intent).create().get();
				service.onStartCommand(intent, 0, 1);
				running.add(service);
			}
		}
		// each service stops itself once its work is done
		waitFor(() -> running.stream().allMatch(service -> shadowOf(service).isStoppedBySelf()));
	}

	/** Measures and lays out a window's views as a 480x800 screen shows them. */
	static void layout(View decor) {
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		ShadowLooper.idleMainLooper();
	}


	/** Starts the next started activity of the given class under Robolectric. */
	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
	}

	static void waitFor(BooleanSupplier done) {
		TestSupport.idleUntil(done, 15000);
	}

	/** The position of the first row that shows {@code text}; fails if there is none. */
	static int rowWith(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text(TestSupport.row(list, i)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Text that no earlier run has sent to the stand-in server, which keeps what was written. */
	static String unique(String text) {
		return text + (System.currentTimeMillis() % 100000);
	}

	/** All the text shown under {@code view}. */
	static String text(View view) {
		StringBuilder b = new StringBuilder();
		collect(view, b);
		return b.toString();
	}

	private static void collect(View view, StringBuilder b) {
		if (view instanceof TextView) {
			b.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), b);
			}
		}
	}
}
