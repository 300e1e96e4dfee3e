package com.yc.ai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.manager.UserInfoCacheManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Helpers the tests share: the app's HTTP answers come on other threads and are handed to the
 * main looper, so a test runs the looper until what it waits for has happened.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** The user that the stand-in login data answers (stubs/server/data/api.app.example/usercenter/mobileLogin.json). */
    public static final int LOGIN_UID = 20001;
    public static final String LOGIN_TOKEN = "tk20001standin";
    public static final String LOGIN_MOBILE = "13800138000";
    public static final String LOGIN_PASSWORD = "123456";

    /**
     * Logs that user in through the app's own storage, as a successful login leaves it: the user
     * cache file (UserInfoCacheManager), "islogin" and "onceguide1" in AppConfig, then
     * UILApplication.readUserInfo(). Call it inside a Robolectric test, before starting screens.
     */
    public static UserEntity loginUser() {
        UILApplication app = UILApplication.getInstance();
        UserEntity user = new UserEntity();
        user.setCid(LOGIN_UID);
        user.setToken(LOGIN_TOKEN);
        user.setMobile(LOGIN_MOBILE);
        user.setUname("股海小白");
        user.setType(1);
        user.setSex(1);
        user.setAge(2);
        user.setImage("http://upimg.example/avatar/20001.png");
        UserInfoCacheManager.writeUserInfo(app, user);
        AppConfig.setConfigBooleanInfo(app, AppConfig.KEY_IS_LOGIN, true);
        AppConfig.setConfigIntInfo(app, AppConfig.KEY_ONCE_GUIDE, 2);
        app.readUserInfo();
        return app.getUserInfo();
    }

    /** Until closed, requests to the addresses {@code drop} picks fail to connect, as over a dropped connection. */
    public static AutoCloseable dropRequests(java.util.function.Predicate<java.net.URI> drop) {
        return routeRequests(drop, 0, true);
    }

    /** Until closed, requests to the addresses {@code slow} picks wait {@code delayMs} first, as over a slow network. */
    public static AutoCloseable slowRequests(java.util.function.Predicate<java.net.URI> slow, long delayMs) {
        return routeRequests(slow, delayMs, false);
    }

    /** Until closed, plain-http requests to the addresses {@code pick} picks get {@code body} as their answer, as a server refusing the job answers. */
    public static AutoCloseable answerRequests(java.util.function.Predicate<java.net.URI> pick, String body) throws java.io.IOException {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] out = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        AutoCloseable routed = routeRequests(pick, 0, server.getAddress());
        return () -> {
            routed.close();
            server.stop(0);
        };
    }

    private static AutoCloseable routeRequests(java.util.function.Predicate<java.net.URI> pick, long delayMs, boolean drop) {
        return routeRequests(pick, delayMs, drop ? new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 1) : null);
    }

    /** Requests that {@code pick} picks go to {@code to} as their proxy (a port where nothing listens drops them), else on as usual. */
    private static AutoCloseable routeRequests(java.util.function.Predicate<java.net.URI> pick, long delayMs, java.net.InetSocketAddress to) {
        java.net.ProxySelector original = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                if (!pick.test(uri)) {
                    return original.select(uri);
                }
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return to != null ? java.util.Collections.singletonList(new java.net.Proxy(java.net.Proxy.Type.HTTP, to))
                        : original.select(uri);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
            }
        });
        return () -> java.net.ProxySelector.setDefault(original);
    }

    /** Runs the main looper until {@code done} holds; fails after {@code timeoutMs}. */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until every request the app has sent is answered and its answer handled
     * (also those the answers send), for a test that ends with a request on its way whose answer
     * shows nothing to wait for: an answer coming after the test would land in the next one.
     */
    public static void waitForAnswers() {
        java.util.concurrent.ThreadPoolExecutor requests = org.robolectric.util.ReflectionHelpers.getStaticField(
                com.lidroid.xutils.HttpUtils.class, "EXECUTOR");
        BooleanSupplier none = () -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty();
        do {
            idleUntil(none, 15000);
            ShadowLooper.idleMainLooper();
        } while (!none.getAsBoolean());
    }

    /**
     * Before each test's setup, waits for the work that earlier tests left on the app's worker pools
     * and voice players: its answers are then posted while the setup clears the main looper, and not
     * run in the setup while it has no application yet (META-INF/services names this plug-in to Robolectric).
     */
    public static final class SettleBeforeSetup implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            try {
                Class.forName(TestSupport.class.getName(), true, Thread.currentThread().getContextClassLoader())
                        .getMethod("waitForWorkers").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits, for 15 s at most, until the request, picture and AsyncTask pools run and hold nothing and
     * the voice players' threads have ended.
     */
    public static void waitForWorkers() {
        if (android.os.Looper.getMainLooper() == null) {
            return; // the first test: nothing ran before it
        }
        java.util.List<Object> pools = new java.util.ArrayList<Object>();
        pools.add(org.robolectric.util.ReflectionHelpers.getStaticField(com.lidroid.xutils.HttpUtils.class, "EXECUTOR"));
        pools.add(org.robolectric.util.ReflectionHelpers.getStaticField(com.lidroid.xutils.BitmapUtils.class, "EXECUTOR"));
        pools.add(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        Object engine = org.robolectric.util.ReflectionHelpers.getField(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), "engine");
        if (engine != null) {
            for (String pool : new String[] {"taskExecutor", "taskExecutorForCachedImages", "taskDistributor"}) {
                pools.add(org.robolectric.util.ReflectionHelpers.getField(engine, pool));
            }
        }
        long end = System.currentTimeMillis() + 15000;
        for (Object pool : pools) {
            while (pool instanceof java.util.concurrent.ThreadPoolExecutor && System.currentTimeMillis() < end
                    && (((java.util.concurrent.ThreadPoolExecutor) pool).getActiveCount() > 0
                            || !((java.util.concurrent.ThreadPoolExecutor) pool).getQueue().isEmpty())) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        for (Thread player : Thread.getAllStackTraces().keySet()) {
            if (player.getName().equals("AudioPlayerHandler") || player.getName().equals("SpeexPlayer")) {
                try {
                    player.join(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The next activity started anywhere in the app, which must be of the given class. */
    public static Intent nextStarted(Class<? extends Activity> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    /** Waits until the list's adapter holds at least {@code count} rows. */
    public static void waitForRows(ListView list, int count) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count, 15000);
    }

    /** Builds the row view at {@code position} of the list, as the list would show it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the middle of the row at {@code position} of the list (counting its headers), as a finger does. */
    public static void tapRow(AbsListView list, int position) {
        tapInList(list, shownRow(list, position));
    }

    /** The row that the list shows for that position, scrolled to if need be. */
    public static View shownRow(AbsListView list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            ShadowLooper.idleMainLooper();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * A finger's tap on a view in one of the list's rows: down, then up, given to the list, which
     * decides as on a device whether the row is clicked or the view under the finger takes it.
     */
    public static void tapInList(AbsListView list, View target) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int[] at = new int[2];
        int[] listAt = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + target.getWidth() / 2f;
        float y = at[1] - listAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}

