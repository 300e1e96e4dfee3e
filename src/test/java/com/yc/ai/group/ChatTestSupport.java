package com.yc.ai.group;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.service.QZService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The chat code keeps its helpers as lazily made singletons that hold the Context (and through
 * it the database and activities) of the test that made them first; Robolectric gives every test
 * a new application. Dropping them before a test lets each test's screens make their own, as a
 * new process would.
 */
final class ChatTestSupport {
    private ChatTestSupport() {
    }

    private static final String[] PACKAGES = { "com/yc/ai/group", "com/yc/ai/common/db", "com/yc/ai/mine/db", "com/yc/ai/mine/getServiceDB" };

    static void dropSingletons() {
        File classes = new File("target/classes");
        for (String p : PACKAGES) {
            drop(classes, new File(classes, p));
        }
    }

    private static void drop(File root, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                drop(root, f);
            } else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
                String path = root.toURI().relativize(f.toURI()).getPath();
                try {
                    Class<?> c = Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false,
                            ChatTestSupport.class.getClassLoader());
                    for (Field field : c.getDeclaredFields()) {
                        int m = field.getModifiers();
                        if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType() == c) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                } catch (ReflectiveOperationException | LinkageError e) {
                    // not loadable here: nothing to drop
                }
            }
        }
    }

    /**
     * Opens the chat of group 101 (价值投资交流), as its row in the Messages tab does, and waits for its
     * loading spinner to go, as a user does: the chat sends nothing while it loads.
     */
    static ActivityController<Fragment_ChatActivity> openGroup101() {
        return openGroup(101, "价值投资交流");
    }

    /** Opens the chat of that group, as its row in the Messages tab does, and waits for its loading spinner to go. */
    static ActivityController<Fragment_ChatActivity> openGroup(int qid, String name) {
        Intent intent = new Intent(UILApplication.getInstance(), Fragment_ChatActivity.class)
                .putExtra("qid", qid).putExtra("name", name).putExtra("num", "0");
        ActivityController<Fragment_ChatActivity> chat = Robolectric.buildActivity(Fragment_ChatActivity.class, intent).setup();
        View loading = chat.get().findViewById(R.id.pb_wait_select_result);
        TestSupport.idleUntil(() -> loading.getVisibility() != View.VISIBLE, 10000);
        return chat;
    }

    /**
     * Pulls the group or private chat down for older messages until {@code text} shows: what earlier tests sent
     * there is in its history (the stand-in keeps every message), newer than the seeded rows.
     */
    static void pullUntilShown(FragmentActivity chat, String text) {
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        Object fragment = chat instanceof Fragment_ChatActivity ? ((Fragment_ChatActivity) chat).fragmentes.get(0)
                : chat.getSupportFragmentManager().findFragmentById(R.id.chat_private_content);
        for (int i = 0; i < 30 && !GroupChatTest.shows(list, text); i++) {
            ((PullToRefreshLayout.OnRefreshListener) fragment).onRefresh((PullToRefreshLayout) chat.findViewById(R.id.refresh_view));
            TestSupport.waitForAnswers();
        }
        if (!GroupChatTest.shows(list, text)) {
            throw new AssertionError("the chat's history shows no \"" + text + "\"");
        }
    }

    /**
     * A finger's tap on the centre of the text {@code text} in row {@code position} of {@code list}:
     * the activity's window is measured and laid out at a phone's size (720x1280 px) with that row
     * on screen, and the touch goes to the row, which hands it to the view under the finger.
     */
    static void tapText(Activity activity, ListView list, int position, String text) {
        list.setSelection(position);
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        View target = textIn(row, text);
        if (target == null) {
            throw new AssertionError("row " + position + " shows no \"" + text + "\"");
        }
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        for (View v = target; v != row; v = (View) v.getParent()) {
            x += v.getLeft() - ((View) v.getParent()).getScrollX();
            y += v.getTop() - ((View) v.getParent()).getScrollY();
        }
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static View textIn(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = textIn(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A test's chat session: fresh singletons before the test; after it, the chat service it
     * started is stopped and the singletons are dropped again.
     */
    static final class Connection extends ExternalResource {
        private ServiceController<QZService> service;

        @Override
        protected void before() {
            dropSingletons();
            // used by finger, as a phone is: a message sent scrolls the chat to its row (setSelection past the end,
            // which only touch mode takes), and it goes out as its row is drawn, below a history longer than the screen
            ReflectionHelpers.callStaticMethod(ShadowWindowManagerGlobal.class, "setInTouchMode",
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }

        @Override
        protected void after() {
            TestSupport.waitForAnswers(); // the screens' loads, still on their way, would land in the next test
            if (service != null) {
                service.destroy();
            }
            dropSingletons();
        }

        /** Logs the test user in and runs the chat service until its socket has logged in. */
        void loginAndConnect() {
            loginAndStart();
            // this service's own login: a late message of an earlier test's service may set the shared flag
            TestSupport.idleUntil(this::connected, 10000);
        }

        /** Logs the test user in and starts the chat service, not waiting for its socket. */
        void loginAndStart() {
            TestSupport.loginUser();
            service = Robolectric.buildService(QZService.class, new Intent().putExtra("isfirst", "no"));
            service.create().startCommand(0, 1);
        }

        /** Whether this service's socket has logged in (again). */
        boolean connected() {
            return ReflectionHelpers.<Boolean>getField(service.get(), "isConnected");
        }
    }

    /** Holds "按住 说话" in the chat for that long, as a finger does, and lifts it. */
    static void holdToTalk(Activity chat, long millis) {
        chat.findViewById(R.id.ib_mic).performClick();
        View talk = chat.findViewById(R.id.chat_record_tv);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        long until = System.currentTimeMillis() + millis;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > until, millis + 5000);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The next activity of that class started anywhere in the app, or null. */
    static Intent started(Class<?> screen) {
        Intent i;
        while ((i = shadowOf(UILApplication.getInstance()).getNextStartedActivity()) != null) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
