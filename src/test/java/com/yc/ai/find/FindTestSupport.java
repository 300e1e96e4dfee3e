package com.yc.ai.find;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yc.ai.MainTabActivity;
import com.yc.ai.TestSupport;
import com.yc.ai.find.ui.HotPointActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * The find jobs start at the home tab of MainTabActivity; these helpers reach it and follow what
 * the screens start.
 */
final class FindTestSupport {
    static final long WAIT = 15000;

    private FindTestSupport() {
    }

    /** MainTabActivity as the launcher opens it; its current tab "0" is the hot point screen. */
    static HotPointActivity openHomeTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity tab = main.getCurrentActivity();
        assertEquals(HotPointActivity.class, tab.getClass());
        return (HotPointActivity) tab;
    }

    /** Starts what the app asked for, as the system would. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void waitForChildren(final ViewGroup group, final int count) {
        TestSupport.idleUntil(() -> group.getChildCount() >= count, WAIT);
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(TestSupport.row(list, position), position, list.getAdapter().getItemId(position));
    }
}
