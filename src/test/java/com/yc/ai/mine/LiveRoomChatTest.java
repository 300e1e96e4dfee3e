package com.yc.ai.mine;

import static com.yc.ai.mine.Live.openRoom;
import static com.yc.ai.mine.Live.texts;
import static com.yc.ai.mine.Live.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.mine.activity.Mine_EditUserNameActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;
import com.yc.ai.mine.activity.ZBJChatActivity;
import com.yc.ai.mine.service.ZBJChatService;

import java.util.List;

import de.tavendo.autobahn.WebSocket;

import org.java_websocket.client.WebSocketClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 3: room chat over the live-room websocket: joining, sending, others' messages, private
 * messages from the host, and the leave message.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomChatTest {

	@Test
	public void videoRoomChatJoinsTalksAndLeaves() throws Exception {
		TestSupport.loginUser();
		// the room knows the user by the nickname last given
		Mine_EditUserNameActivity name = Robolectric.buildActivity(Mine_EditUserNameActivity.class).setup().get();
		((EditText) name.findViewById(R.id.et_group_name)).setText("看盘的人");
		name.findViewById(R.id.ib_next_step).performClick();
		waitFor(name::isFinishing);
		Live.Peer peer = new Live.Peer("room8801");
		ActivityController<VideoRoomActivity> controller = openRoom("room8801");
		VideoRoomActivity room = controller.get();
		// the room started the chat service, which Robolectric only records: run it
		ServiceController<ZBJChatService> chat;
		// the room's address is asked over https: a plain-http ask is dropped
		try (AutoCloseable plain = TestSupport.dropRequests(u -> "http".equals(u.getScheme()) && u.getPath().endsWith("/getSocketUrl"))) {
			chat = Robolectric.buildService(ZBJChatService.class).create();
			waitFor(() -> peer.got("\"event\":\"join\""));
		}
		assertTrue(peer.got("\"nickname\":\"看盘的人\""));

		ListView group = (ListView) room.findViewById(R.id.group_chat);
		((EditText) room.findViewById(R.id.video_room_et_msg)).setText("今天大盘怎么看");
		room.findViewById(R.id.viedeo_room_bt_send).performClick();
		assertTrue(texts(group, R.id.item_msg).contains("今天大盘怎么看"));
		assertTrue(texts(group, R.id.tv_name).contains("我说:"));
		waitFor(() -> peer.got("\"event\":\"talk\"") && peer.got("\"msg\":\"今天大盘怎么看\""));

		peer.talk("talk", 555, "老李", "", "我看好券商");
		waitFor(() -> texts(group, R.id.item_msg).contains("我看好券商"));
		assertTrue(texts(group, R.id.tv_name).contains("老李说:"));
		// our own message came back from the room, but is listed once
		assertEquals(1, count(texts(group, R.id.item_msg), "今天大盘怎么看"));

		peer.talk("p2p", 30001, "王老师", "20001", "有问题可以私聊我");
		ListView priv = (ListView) room.findViewById(R.id.private_chat);
		waitFor(() -> priv.getAdapter().getCount() == 1);
		room.findViewById(R.id.ll_pri_chat).performClick();
		assertEquals(View.VISIBLE, priv.getVisibility());
		assertEquals("有问题可以私聊我", texts(priv, R.id.item_msg).get(0));
		assertEquals("王老师", texts(priv, R.id.tv_name).get(0));

		peer.talk("leave", 555, "老李", "", "");
		waitFor(() -> texts(group, R.id.item_msg).contains("老李离开房间"));
		// a join listed in a row the list recycles from that leave still shows its notice
		peer.talk("join", 557, "小王", "", "");
		waitFor(() -> texts(group, R.id.tv_name).contains("小王进入房间"));
		int last = group.getAdapter().getCount() - 1;
		View leaveRow = group.getAdapter().getView(last - 1, null, group);
		View joinRow = group.getAdapter().getView(last, leaveRow, group);
		assertEquals(View.VISIBLE, joinRow.findViewById(R.id.tv_name).getVisibility());

		// leaving the room stops the service, which says goodbye to the room
		controller.pause().stop().destroy();
		assertEquals(ZBJChatService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		chat.destroy();
		waitFor(() -> peer.got("\"event\":\"leave\"") && peer.got("主动退出房间"));
		peer.close();
	}

	@Test
	public void chatScreenShowsRoomAndPrivateMessages() throws Exception {
		TestSupport.loginUser();
		// the screen binds the chat service: Robolectric hands it this one, created once the screen
		// has told the room's hash, as the system would create it
		ServiceController<ZBJChatService> chat = Robolectric.buildService(ZBJChatService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), ZBJChatService.class), chat.get().onBind(null));
		Live.Peer peer = new Live.Peer("room8802");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZBJChatActivity.class).putExtra("c_hash", "room8802");
		ActivityController<ZBJChatActivity> controller = Robolectric.buildActivity(ZBJChatActivity.class, intent).setup();
		chat.create();
		ZBJChatActivity screen = controller.get();
		waitFor(() -> peer.got("\"event\":\"join\"") && screen.chatService != null);

		ListView group = (ListView) screen.findViewById(R.id.zbj_chat_lv);
		peer.talk("talk", 556, "小张", "", "开盘了");
		waitFor(() -> texts(group, R.id.item_msg).contains("开盘了"));
		assertTrue(texts(group, R.id.tv_name).contains("小张说:"));

		((EditText) screen.findViewById(R.id.live_zbj_chat_et_msg)).setText("早上好");
		screen.findViewById(R.id.live_zbj_chat_bt_send).performClick();
		waitFor(() -> peer.got("\"msg\":\"早上好\""));
		waitFor(() -> texts(group, R.id.item_msg).contains("早上好"));

		// a private message to someone else is not shown; one to me is
		peer.talk("p2p", 30001, "王老师", "999", "给别人的");
		peer.talk("p2p", 30001, "王老师", "20001", "欢迎来到直播间");
		screen.findViewById(R.id.live_zbj_chat_tv_private).performClick();
		ListView priv = (ListView) screen.findViewById(R.id.private_lv);
		waitFor(() -> priv.getAdapter().getCount() == 1);
		assertEquals("欢迎来到直播间", texts(priv, R.id.item_msg).get(0));
		assertTrue(priv.isShown());
		assertFalse(group.isShown());

		controller.pause().stop().destroy();
		chat.destroy();
		peer.close();
	}

	@Test
	public void anEmptyWordToAPickedPersonIsNotSent() throws Exception {
		TestSupport.loginUser();
		Live.Peer peer = new Live.Peer("room8801");
		ActivityController<VideoRoomActivity> controller = openRoom("room8801");
		VideoRoomActivity room = controller.get();
		ServiceController<ZBJChatService> chat = Robolectric.buildService(ZBJChatService.class).create();
		waitFor(() -> peer.got("\"event\":\"join\""));
		// once the room's info came, its people to speak to: 所有人, the assistant, the host
		waitFor(() -> ((TextView) room.findViewById(R.id.video_room_tv_room_name)).getText().length() > 0);
		room.findViewById(R.id.video_room_tv_identity).performClick();
		ListView people = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_video_room_lv_admin);
		assertEquals(3, people.getAdapter().getCount());
		people.performItemClick(null, 1, 1);
		assertEquals("助理小云", ((TextView) room.findViewById(R.id.video_room_tv_identity)).getText().toString());

		// 发送 with nothing typed, as to 所有人, puts no row and says nothing
		ListView group = (ListView) room.findViewById(R.id.group_chat);
		int rows = group.getAdapter().getCount();
		room.findViewById(R.id.viedeo_room_bt_send).performClick();
		assertEquals(rows, group.getAdapter().getCount());
		((EditText) room.findViewById(R.id.video_room_et_msg)).setText("请问仓位");
		room.findViewById(R.id.viedeo_room_bt_send).performClick();
		assertEquals(rows + 1, group.getAdapter().getCount());
		waitFor(() -> peer.got("请问仓位"));
		assertFalse(peer.got("\"msg\":\"\""));
		// it went to the one picked
		assertTrue(peer.got("\"tnickname\":\"助理小云\"") && peer.got("\"tuid\":\"30002\""));

		controller.pause().stop().destroy();
		chat.destroy();
		peer.close();
	}

	/** The room's chat lost with the network joins the room again when the network comes back: a word said then shows. */
	@Test
	public void theRoomsChatJoinsAgainWhenTheNetworkComesBack() throws Exception {
		TestSupport.loginUser();
		Live.Peer peer = new Live.Peer("room8801");
		ActivityController<VideoRoomActivity> controller = openRoom("room8801");
		ListView group = (ListView) controller.get().findViewById(R.id.group_chat);
		ServiceController<ZBJChatService> chat = Robolectric.buildService(ZBJChatService.class).create();
		waitFor(() -> peer.got("\"event\":\"join\""));
		peer.received.clear();
		// the network goes: the room's connection drops and its address cannot be asked again
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		int[] asked = {0};
		try (AutoCloseable off = TestSupport.dropRequests(u -> u.getPath().endsWith("/getSocketUrl") && ++asked[0] > 0)) {
			WebSocket socket = ReflectionHelpers.getField(chat.get(), "mConnection");
			((WebSocketClient) ReflectionHelpers.getField(socket, "mClient")).getSocket().close();
			waitFor(() -> asked[0] > 0);
			TestSupport.waitForAnswers();
		}
		// it comes back
		shadowOf(cm).setActiveNetworkInfo(net);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> peer.got("\"event\":\"join\""));
		peer.talk("talk", 555, "老李", "", "回来了吗");
		waitFor(() -> texts(group, R.id.item_msg).contains("回来了吗"));
		controller.pause().stop().destroy();
		chat.destroy();
		peer.close();
	}

	private static int count(List<String> list, String s) {
		int n = 0;
		for (String x : list) {
			if (s.equals(x)) {
				n++;
			}
		}
		return n;
	}
}
