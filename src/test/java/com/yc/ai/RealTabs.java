/*
 * Four empty shadows register ActivityGroup, TabActivity, TabHost and TabSpec without replacing
 * any of their methods, while TabActivityManager replaces three LocalActivityManager methods. It
 * keeps one ActivityController per tab id, so each tab's activity is built once. It also moves the
 * resumed state from the shown tab's activity to the one just chosen.
 */
package com.yc.ai;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's own shadows of TabActivity, ActivityGroup and TabHost record tabs without showing
 * them or starting their screens. These shadows take their place (robolectric.properties), so the
 * framework's real TabHost runs, and a tab's activity is started the way Robolectric starts one
 * (the framework's LocalActivityManager needs a device's ActivityThread): MainTabActivity shows
 * each tab's screen inside its own window, as on a device.
 */
public final class RealTabs {
    private RealTabs() {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /**
     * Extends RealActivityGroup, following TabActivity's place under ActivityGroup.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivityManager {
        /**
         * Controllers keyed by tab id. mCurrent is the activity whose window was last returned,
         * and it is null before the first start.
         */
        private final Map<String, ActivityController<? extends Activity>> mStarted = new HashMap<>();
        private Activity mCurrent;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> controller = mStarted.get(id);
            // A new id is driven through create, start, postCreate and resume. A known id that is
            // not current is resumed again, and the current one is left as it is.
            if (controller == null) {
                controller = Robolectric.buildActivity(classOf(intent), intent).create().start()
                        .postCreate(null).resume();
                mStarted.put(id, controller);
            } else if (controller.get() != mCurrent) {
                controller.resume();
            }
            // Pauses the previous activity once a different one is shown. For tabs a, b, a: a is
            // created and resumed; then b is created and a is paused; then a is resumed and b is
            // paused.
            if (mCurrent != null && mCurrent != controller.get()) {
                for (ActivityController<? extends Activity> c : mStarted.values()) {
                    if (c.get() == mCurrent) {
                        c.pause();
                    }
                }
            }
            mCurrent = controller.get();
            return mCurrent.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return mCurrent;
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = mStarted.get(id);
            return controller == null ? null : controller.get();
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                // The intent needs an explicit component; an unknown class name becomes an
                // IllegalStateException.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
