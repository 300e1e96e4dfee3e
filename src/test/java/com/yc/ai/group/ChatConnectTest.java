package com.yc.ai.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.R;
import com.yc.ai.group.activity.SocketCheckOutActivity;
import com.yc.ai.start.ui.LoginActivity;
import com.yc.ai.group.socket.EmSocketClient;
import com.yc.ai.group.socket.SocketClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Job 2: the chat service asks getphoneconns for the socket address, logs the user in, sends
 * heartbeats on its alarm and connects again when a heartbeat finds the connection gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConnectTest {

    @Rule
    public final ChatTestSupport.Connection connection = new ChatTestSupport.Connection();

    @Test
    public void connectsLogsInKeepsBeatingAndReconnectsAfterADrop() throws Exception {
        connection.loginAndConnect();

        // Logged in as the user: a message sent to the user comes back through the socket.
        try (ChatPeer peer = new ChatPeer(10086)) {
            assertEquals(0, SocketClient.getInstance().Send("{\"sender\":" + TestSupport.LOGIN_UID
                    + ",\"receiver\":{\"id\":10086,\"type\":0},\"event\":2001,\"data\":\"在吗\"}"));
            TestSupport.idleUntil(() -> peer.received("在吗"), 10000);
        }

        ShadowAlarmManager alarms = shadowOf((AlarmManager) UILApplication.getInstance()
                .getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm beat = alarms.getNextScheduledAlarm();
        assertNotNull("heartbeat alarm", beat);

        // The connection drops; the next heartbeat finds it gone and the service connects again.
        standin.ChatSocket.closesocket();
        assertNotEquals(0, SocketClient.getInstance().Send("{}"));
        beat.operation.send();
        TestSupport.idleUntil(() -> SocketClient.getInstance().Send("{}") == 0, 10000);
    }

    /** The connection dropped while the phone had no network connects again when the network comes back, with no heartbeat due. */
    @Test
    public void aConnectionDroppedWithTheNetworkComesBackWithIt() throws Exception {
        connection.loginAndConnect();
        ConnectivityManager cm = (ConnectivityManager) UILApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        UILApplication.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        standin.ChatSocket.closesocket();
        assertNotEquals(0, SocketClient.getInstance().Send("{}"));
        shadowOf(cm).setActiveNetworkInfo(net);
        UILApplication.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleUntil(() -> SocketClient.getInstance().Send("{}") == 0, 10000);
        try (ChatPeer peer = new ChatPeer(10086)) {
            assertEquals(0, SocketClient.getInstance().Send("{\"sender\":" + TestSupport.LOGIN_UID
                    + ",\"receiver\":{\"id\":10086,\"type\":0},\"event\":2001,\"data\":\"网络回来了\"}"));
            TestSupport.idleUntil(() -> peer.received("网络回来了"), 10000);
        }
    }

    /** A chat address that refuses the connection is asked for again after a pause, not at once and without end, and the chat connects once the server answers. */
    @Test
    public void aRefusedConnectionIsTriedAgainAfterAPause() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        try (AutoCloseable refusing = TestSupport.answerRequests(uri -> uri.getPath().endsWith("getphoneconns") && asked.incrementAndGet() > 0,
                "{\"code\":\"100\",\"chat\":[{\"ip\":\"127.0.0.1\",\"port\":\"1\"}]}")) {
            connection.loginAndStart();
            long until = System.currentTimeMillis() + 2000;
            TestSupport.idleUntil(() -> System.currentTimeMillis() > until, 5000);
            assertEquals(1, asked.get());
        }
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        TestSupport.idleUntil(connection::connected, 10000);
    }

    /** Event 1001 (the account logged in elsewhere) closes the chat and shows the check-out screen. */
    @Test
    public void aLoginElsewhereEndsTheChatAndShowsTheCheckOutScreen() throws Exception {
        connection.loginAndConnect();
        try (ChatPeer server = new ChatPeer(1)) {
            server.send(0, TestSupport.LOGIN_UID, 0, 1001, "");
            TestSupport.idleUntil(() -> !EmSocketClient.tag, 10000);
        }
        Intent checkOut = shadowOf(UILApplication.getInstance()).getNextStartedActivity();
        assertEquals(SocketCheckOutActivity.class.getName(), checkOut.getComponent().getClassName());
        SocketCheckOutActivity screen = Robolectric.buildActivity(SocketCheckOutActivity.class, checkOut).setup().get();
        assertFalse(UILApplication.getInstance().isLogin());
        screen.findViewById(R.id.chat_checkout_relogin).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        TestSupport.waitForAnswers();
    }
}
