package com.yc.ai.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.StartFlow;
import com.yc.ai.TestSupport;
import com.yc.ai.mine.activity.MineHostActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Steps the live-room tests share. */
final class Live {
	private Live() {
	}

	/** Launcher (logged in) → main tabs → tab "4", the live rooms' home. */
	static MineHostActivity openMineTab() {
		TestSupport.loginUser();
		MainTabActivity main = (MainTabActivity) StartFlow.start();
		main.getTabHost().setCurrentTab(4);
		return (MineHostActivity) main.getCurrentActivity();
	}

	static void waitFor(BooleanSupplier done) {
		TestSupport.idleUntil(done, 15000);
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The text of view id in the row at position of a list. */
	static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The texts of view id in every row of a list. */
	static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(text(list, i, id));
		}
		return out;
	}

	/** Opens a video room as a room card does, and goes on past the "not on WIFI" question. */
	static ActivityController<VideoRoomActivity> openRoom(String hash) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRoomActivity.class);
		intent.putExtra("c_hash", hash);
		intent.putExtra("image", "http://upimg.example/room/" + hash + ".png");
		ActivityController<VideoRoomActivity> room = Robolectric.buildActivity(VideoRoomActivity.class, intent).setup();
		Dialog netDialog = ShadowDialog.getLatestDialog();
		netDialog.findViewById(R.id.bt_net_sure).performClick();
		return room;
	}

	/** Another member of a room on the live-room websocket. */
	static final class Peer extends WebSocketClient {
		final List<String> received = new CopyOnWriteArrayList<String>();

		Peer(String hash) throws Exception {
			super(new URI("ws://mm.videoroom.example:9090/room/" + hash));
			if (!connectBlocking(10, TimeUnit.SECONDS)) {
				throw new AssertionError("peer could not join " + hash);
			}
		}

		/** Says something in the room as user uid, to everyone or to tuid. */
		void talk(String event, int uid, String nickname, String tuid, String msg) {
			send("5:::{\"name\":\"message\",\"args\":[{\"event\":\"" + event + "\",\"data\":{\"uid\":" + uid
					+ ",\"nickname\":\"" + nickname + "\",\"tuid\":\"" + tuid + "\",\"tnickname\":\"\",\"rid\":\"r1\","
					+ "\"msg\":\"" + msg + "\"}}]}");
		}

		boolean got(String part) {
			for (String s : received) {
				if (s.contains(part)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
		}

		@Override
		public void onMessage(String message) {
			received.add(message);
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception ex) {
		}
	}
}
