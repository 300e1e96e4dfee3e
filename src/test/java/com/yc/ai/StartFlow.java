package com.yc.ai;

import android.app.Activity;
import android.content.Intent;

import com.yc.ai.start.ui.GuideActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start as a user goes through it: the launcher, and on a first start the guide
 * skipped to the visitor's choice of stocks and people, then whatever the app opens next.
 */
public final class StartFlow {
    private StartFlow() {
    }

    /** Starts the launcher and returns the activity the app's own start flow lands on. */
    public static Activity start() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        if (!guide.isFinishing()) {
            guide.findViewById(R.id.guide_jump).performClick();
            ShadowActivity.IntentForResult forResult = shadowOf(guide).getNextStartedActivityForResult();
            shadowOf(guide).getNextStartedActivity();
            Activity recommend = Robolectric.buildActivity(classOf(forResult.intent), forResult.intent)
                    .setup().get();
            // 下一步 takes the stocks and people the page's answers list, so the user taps it once they have come
            TestSupport.waitForAnswers();
            recommend.findViewById(R.id.bt_recommend).performClick();
            TestSupport.idleUntil(recommend::isFinishing, 20000);
            shadowOf(guide).receiveResult(forResult.intent, shadowOf(recommend).getResultCode(),
                    shadowOf(recommend).getResultIntent());
        }
        return follow(guide);
    }

    /** Creates the activity that {@code from} started last, and so on, as the system would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return from;
        }
        return follow(Robolectric.buildActivity(classOf(next), next).setup().get());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
