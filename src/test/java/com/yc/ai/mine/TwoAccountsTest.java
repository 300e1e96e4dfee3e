package com.yc.ai.mine;

import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.TestSupport.click;
import static com.yc.ai.mine.MineScreens.open;
import static com.yc.ai.mine.MineScreens.text;
import static com.yc.ai.TestSupport.type;
import static com.yc.ai.mine.MineScreens.waitFor;
import static com.yc.ai.mine.MineScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.group.jsonres.fs.Result;
import com.yc.ai.group.activity.EnjoyQZ_Activity;
import com.yc.ai.group.activity.msg.MessageMainActivity;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.group.service.QZService;
import com.yc.ai.mine.activity.MineFansActivity;
import com.yc.ai.mine.activity.MineTLZActivity;
import com.yc.ai.mine.activity.Mine_TZActivity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.mine.bean.TopicEntity;
import com.yc.ai.mine.db.manager.CommentMsgManager;
import com.yc.ai.mine.getServiceDB.OffLineTalkServiceDB;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.UserInfoCacheManager;
import com.yc.ai.start.service.TimerService;
import com.yc.ai.start.ui.LoginActivity;
import com.yc.ai.start.ui.RegisterActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.TzDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Two accounts acting on each other: 20001 (A) and 20002 (B), registered with 13900139000, see each other's doings. */
@RunWith(RobolectricTestRunner.class)
public class TwoAccountsTest {
	private static final String A = "20001", B = "20002";
	private final String stamp = String.valueOf(System.currentTimeMillis() % 100000);

	/** B registers (again: the stand-in takes the number each time), as RegisterTest does. */
	@Before
	public void registerB() {
		Application app = RuntimeEnvironment.getApplication();
		TimerService timer = Robolectric.buildService(TimerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TimerService.class),
				timer.onBind(new Intent(app, TimerService.class)));
		Bundle visitor = new Bundle();
		visitor.putBoolean("visitors", true);
		LoginActivity login = open(LoginActivity.class, visitor);
		type(login, R.id.et_login_tel, "13900139000");
		click(login, R.id.tv_login_register);
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
		click(reg, R.id.bt_register_get_authcode);
		waitFor(() -> "123456".equals(reg.getSharedPreferences("authcode.config", 0).getString("lastauthcode", "")));
		type(reg, R.id.et_register_authcode, "123456");
		type(reg, R.id.et_register_password, "abc123");
		click(reg, R.id.bt_register_agree);
		waitFor(() -> UILApplication.getInstance().getUid() == 20002);
		shadowOf(app).clearNextStartedActivities();
	}

	@Test
	public void followsFansAndBlacklistReachTheOtherAccount() {
		TestSupport.loginUser();
		PersonalHomePageActivity bPage = page(B);
		String bName = text(bPage, R.id.tv_name);
		if ("关注".equals(text(bPage, R.id.btn_gz))) {
			follow(bPage, "关注成功");
		}
		assertTrue(FollowsFansBlacklistTest.openFollows().contains(bName));
		ToggleButton receive = bPage.findViewById(R.id.tb_set_comm_group);
		TestSupport.waitForAnswers(); // the loaded state turning the switch on sends a cancel of its own first
		receive.setChecked(false);
		assertTrue(PersonalHomePageTest.blacklisted(bName, true));

		// B has A, and only A, among his fans, and his menu counts him
		asB();
		PersonalHomePageActivity aPage = page(A);
		String aName = text(aPage, R.id.tv_name);
		ListView fans = open(MineFansActivity.class, null).findViewById(R.id.lv_content);
		waitFor(() -> MineScreens.dataRows(fans) > 0);
		assertEquals(1, MineScreens.dataRows(fans));
		assertEquals(aName, ((Result) fans.getAdapter().getItem(1)).getUname());
		MainTabActivity tabs = tabs("4");
		click(tabs.getLocalActivityManager().getActivity("4"), R.id.iv_left_icon);
		TextView fanCount = tabs.getWindow().getDecorView().findViewById(R.id.introduct_item2)
				.findViewById(R.id.introduct_item_tv_count);
		waitFor(() -> "1".equals(fanCount.getText().toString()));

		// B follows A from A's page, which then shows it and counts him
		int aFans = fans(aPage);
		follow(aPage, "关注成功");
		PersonalHomePageActivity again = page(A);
		waitFor(() -> "取消关注".equals(text(again, R.id.btn_gz)));
		assertEquals(aFans + 1, fans(again));

		// both take it all back, for the tests after
		follow(again, "取消关注成功");
		TestSupport.loginUser();
		receive.setChecked(true);
		follow(bPage, "取消关注成功");
		assertTrue(PersonalHomePageTest.blacklisted(bName, false));
	}

	@Test
	public void postsAndRepliesAreSignedByTheirWriterAndTheReplyIsNoticed() throws Exception {
		String bTitle = "B问大家" + stamp, aTitle = "A的帖子" + stamp, reply = "A回复B" + stamp;
		writePost(bTitle);
		TestSupport.loginUser();
		PersonalHomePageActivity bPage = page(B);
		String bName = text(bPage, R.id.tv_name);
		// B's posts, opened from his page, are his: his name, his influence, not A's picture
		GridView grid = bPage.findViewById(R.id.gv_content);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Mine_TZActivity hisPosts = open(Mine_TZActivity.class, nextStarted(Mine_TZActivity.class).getExtras());
		ListView posts = ((PullToRefreshListView) hisPosts.findViewById(R.id.lv_content)).getRefreshableView();
		int row = rowWith(posts, bTitle);
		TopicEntity post = (TopicEntity) posts.getAdapter().getItem(row);
		assertEquals(bName, post.getuName());
		assertEquals("0", post.getLevel());
		assertNotEquals("http://upimg.example/avatar/20001.png", post.getImage());
		// and his post's page is signed by him; A replies to it, and writes one of his own
		posts.performItemClick(null, row, row);
		Intent detail = nextStarted(TzDetailActivity.class);
		TzDetailActivity his = Robolectric.buildActivity(TzDetailActivity.class, detail).setup().get();
		waitFor(() -> bName.equals(text(his, R.id.theme_tz_user_name)));
		click(his, R.id.tv_bottom_comment_img);
		type(his, R.id.replay_et, reply);
		click(his, R.id.tv_send);
		waitForToast("评论成功");
		writePost(aTitle);

		// B sees A's name on A's post in the feed and on A's reply on his post
		asB();
		String aName = text(page(A), R.id.tv_name);
		ListView feed = tabs("2").getLocalActivityManager().getActivity("2").findViewById(R.id.topic_main_listview);
		rowWith(feed, aTitle, aName);
		ListView replies = Robolectric.buildActivity(TzDetailActivity.class, detail).setup().get().findViewById(R.id.tv_detail_listview);
		rowWith(replies, reply, aName);

		// and gets the 评论 notice of the reply to his post
		dropChatSingletons();
		OffLineTalkServiceDB offline = new OffLineTalkServiceDB(RuntimeEnvironment.getApplication());
		AtomicInteger saved = new AtomicInteger();
		offline.sendPLMsg(n -> saved.incrementAndGet());
		offline.loadPLMsg();
		waitFor(() -> saved.get() > 0);
		assertTrue(CommentMsgManager.getInstance(RuntimeEnvironment.getApplication()).getCommentOffLineMsg(B)
				.stream().anyMatch(m -> bTitle.equals(m.getTitle())));

		// B deletes his post again, for the tests after (a new account's counts)
		Mine_TZActivity mine = open(Mine_TZActivity.class, null);
		ListView own = ((PullToRefreshListView) mine.findViewById(R.id.lv_content)).getRefreshableView();
		int at = rowWith(own, bTitle), rows = MineScreens.dataRows(own);
		own.getOnItemLongClickListener().onItemLongClick(own, null, at, at);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> MineScreens.dataRows(own) == rows - 1);
	}

	@Test
	public void bsApplicationToAsGroupReachesAAndAgreedMakesBAMember() throws Exception {
		// B applies to A's group 101 from 贵州茅台's groups; the page opened again still says so
		asB();
		clickApply(stockGroups());
		assertEquals("已申请", applyButton(stockGroups()).getText().toString());

		// A's waiting messages bring the application as a 申请加入 row, and A agrees
		TestSupport.loginUser();
		dropChatSingletons();
		OffLineTalkServiceDB.getInstance(RuntimeEnvironment.getApplication()).getOffLineMsg();
		ActivityController<MessageMainActivity> tab = Robolectric.buildActivity(MessageMainActivity.class).setup();
		ListView list = (ListView) tab.get().findViewById(R.id.chat_msg_list);
		int[] row = { -1 };
		View reading = tab.get().findViewById(R.id.chat_msg_loading);
		waitFor(() -> {
			if (reading.getVisibility() == View.VISIBLE) {
				return false;
			}
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				MineMsgModel m = (MineMsgModel) list.getAdapter().getItem(i);
				row[0] = "1813".equals(m.getTypes()) && "101".equals(m.getQid()) ? i : row[0];
			}
			// read again until the saved application is among the rows
			if (row[0] < 0) {
				tab.pause().resume();
			}
			return row[0] >= 0;
		});
		TextView agree = (TextView) list.getAdapter().getView(row[0], null, list).findViewById(R.id.btn_accept);
		agree.performClick();
		waitFor(() -> "已同意".equals(agree.getText().toString()));

		// B is then in the group: his 我的讨论组 lists it and the stock's groups say 已加入
		asB();
		ListView mine = (ListView) open(MineTLZActivity.class, null).findViewById(R.id.lv_content);
		waitFor(() -> mine.getAdapter() != null && groupRow(mine, 101) >= 0);
		assertEquals("已加入", applyButton(stockGroups()).getText().toString());
	}

	private static ListView stockGroups() {
		EnjoyQZ_Activity groups = open(EnjoyQZ_Activity.class, new Intent(RuntimeEnvironment.getApplication(),
				EnjoyQZ_Activity.class).putExtra("mark", "HQDPDetailActivity").putExtra("mCode", "600519").getExtras());
		ListView list = (ListView) groups.findViewById(R.id.lv_content);
		waitFor(() -> list.getAdapter() != null && groupRow(list, 101) >= 0);
		return list;
	}

	private static TextView applyButton(ListView groups) {
		return (TextView) groups.getAdapter().getView(groupRow(groups, 101), null, groups).findViewById(R.id.btn_sqjr);
	}

	private static void clickApply(ListView groups) {
		applyButton(groups).performClick();
		waitFor(() -> "已申请".equals(applyButton(groups).getText().toString()));
	}

	private static int groupRow(ListView list, int cid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof Results && ((Results) o).getC_id() == cid) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aPrivateMessageFromBShowsUnderHisNameOnAsMessagesTab() throws Exception {
		TestSupport.loginUser();
		String bName = text(page(B), R.id.tv_name);
		dropChatSingletons();
		ServiceController<QZService> chat = Robolectric.buildService(QZService.class, new Intent().putExtra("isfirst", "no"));
		try {
			chat.create().startCommand(0, 1);
			waitFor(() -> ReflectionHelpers.<Boolean>getField(chat.get(), "isConnected"));
			// B, on his own phone, sends A a message through the chat server
			String addr = new String(Files.readAllBytes(Paths.get("target/stubs/addr")), StandardCharsets.UTF_8).trim();
			try (Socket b = new Socket(addr, 8888)) {
				b.setSoTimeout(10000);
				BufferedReader in = new BufferedReader(new InputStreamReader(b.getInputStream(), StandardCharsets.UTF_8));
				b.getOutputStream().write(("LOGIN 20002\nSEND {\"sender\":20002,\"receiver\":{\"id\":20001,\"type\":0},"
						+ "\"event\":2001,\"data\":\"你好" + stamp + "\",\"timestamp\":0}\n").getBytes(StandardCharsets.UTF_8));
				// the chat server pushes it to A and echoes it back to B
				while (!in.readLine().contains("你好" + stamp)) {
				}
			}
			ListView list = tabs("3").getLocalActivityManager().getActivity("3").findViewById(R.id.chat_msg_list);
			int[] row = { -1 };
			waitFor(() -> {
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					row[0] = B.equals(((MineMsgModel) list.getAdapter().getItem(i)).getSender()) ? i : row[0];
				}
				return row[0] >= 0;
			});
			TextView title = TestSupport.shownRow(list, row[0]).findViewById(R.id.tv_title);
			waitFor(() -> bName.equals(title.getText().toString()));
		} finally {
			chat.destroy();
			dropChatSingletons();
		}
	}

	@Test
	public void aPageKeptOnThePhoneHoldsNoOtherAccountsBlacklist() {
		// 赵磊 is on A's blacklist: A's page of him, kept on the phone, has 聊天 off
		TestSupport.loginUser();
		assertFalse(page("10006").findViewById(R.id.btn_sl).isEnabled());

		// B, on the same phone without a connection, never blacklisted him
		asB();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Bundle extras = new Bundle();
		extras.putString("uid", "10006");
		assertTrue(open(PersonalHomePageActivity.class, extras).findViewById(R.id.btn_sl).isEnabled());
	}

	/** Switches the phone's user to B, as his login leaves it. */
	private static void asB() {
		UserEntity user = TestSupport.loginUser();
		user.setCid(20002);
		user.setToken("tk20002standin");
		user.setUname("13900139000");
		UserInfoCacheManager.writeUserInfo(UILApplication.getInstance(), user);
		UILApplication.getInstance().readUserInfo();
	}

	/** A user's page once the server answered. */
	private static PersonalHomePageActivity page(String uid) {
		Bundle extras = new Bundle();
		extras.putString("uid", uid);
		PersonalHomePageActivity page = open(PersonalHomePageActivity.class, extras);
		waitFor(() -> text(page, R.id.tv_name).length() > 0 && ((GridView) page.findViewById(R.id.gv_content)).getAdapter() != null);
		return page;
	}

	/** Taps a page's 关注 / 取消关注 and waits for the server's answer. */
	private static void follow(PersonalHomePageActivity page, String toast) {
		ShadowToast.reset();
		click(page, R.id.btn_gz);
		waitForToast(toast);
	}

	/** The 粉丝 count of a user's page. */
	private static int fans(PersonalHomePageActivity page) {
		GridView grid = page.findViewById(R.id.gv_content);
		return Integer.parseInt(((TextView) grid.getAdapter().getView(5, null, grid).findViewById(R.id.tv_num)).getText().toString());
	}

	private static void writePost(String title) {
		ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ReleaseActivity.class).putExtra("from", "release")).setup().get();
		type(release, R.id.topic_release_title_et, title);
		type(release, R.id.topic_release_content_et, "内容" + title);
		click(release, R.id.topic_release_send_btn);
		waitFor(release::isFinishing);
	}

	/** The main tabs on one tab, laid out as a 480x800 screen shows them. */
	private static MainTabActivity tabs(String tag) {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tabs.getTabHost().setCurrentTabByTag(tag);
		View decor = tabs.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		return tabs;
	}

	/** The position of the list's row that shows all the texts, once it does. */
	private static int rowWith(ListView list, String... shown) {
		int[] row = { -1 };
		waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				String texts = texts(list.getAdapter().getView(i, null, list));
				row[0] = Arrays.stream(shown).allMatch(texts::contains) ? i : row[0];
			}
			return row[0] >= 0;
		});
		return row[0];
	}

	private static String texts(View view) {
		StringBuilder b = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			b.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return b.toString();
	}

	/** The chat code's singletons hold an earlier test's application: dropped, as the chat tests drop them. */
	private static void dropChatSingletons() throws ReflectiveOperationException {
		java.lang.reflect.Method drop = Class.forName("com.yc.ai.group.ChatTestSupport").getDeclaredMethod("dropSingletons");
		drop.setAccessible(true);
		drop.invoke(null);
	}
}
