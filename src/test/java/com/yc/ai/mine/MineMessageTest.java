package com.yc.ai.mine;

import static com.yc.ai.TestSupport.click;
import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.mine.MineScreens.open;
import static com.yc.ai.mine.MineScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.find.utils.HotPointDataManager;
import com.yc.ai.group.activity.ChatAcivity;
import com.yc.ai.group.activity.GL_ForumActivity;
import com.yc.ai.group.activity.GroupChatActivity;
import com.yc.ai.mine.activity.FineRecommendActivity;
import com.yc.ai.mine.activity.MessageListActivity;
import com.yc.ai.mine.activity.MineIntroduceActivity;
import com.yc.ai.mine.activity.MineCollectionActivity;
import com.yc.ai.mine.activity.MineFansActivity;
import com.yc.ai.mine.activity.Mine_SCActivity;
import com.yc.ai.mine.activity.Mine_TZActivity;
import com.yc.ai.mine.activity.MineGZActivity;
import com.yc.ai.mine.activity.MineTLZActivity;
import com.yc.ai.mine.activity.Mine_TWActivity;
import com.yc.ai.mine.activity.MineHostActivity;
import com.yc.ai.mine.activity.MineMainActivity;
import com.yc.ai.mine.bean.CommentOffLineMsg;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.CommentMsgManager;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;
import com.yc.ai.mine.getServiceDB.OffLineTalkServiceDB;
import com.yc.ai.mine.jonres.TalkOffLineMsg;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.ui.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

/** Job 1: the "my" tab with its left menu, the message centre and its lists. */
@RunWith(RobolectricTestRunner.class)
public class MineMessageTest {

	@Before
	public void login() {
		TestSupport.loginUser();
	}

	@Test
	public void myTabMenuShowsTheUsersCountsAndOpensFollows() {
		// a follow taken off 我的关注 before the menu opens
		MineGZActivity gz = Robolectric.buildActivity(MineGZActivity.class).setup().get();
		ListView gzList = gz.findViewById(R.id.lv_content);
		waitFor(() -> gzList.getAdapter().getCount() > 2);
		gzList.getOnItemLongClickListener().onItemLongClick(gzList, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> ShadowToast.showedToast("取消关注成功"));

		// The menu shows the last answer first: one from before the wallet was switched on.
		HotPointDataManager.saveInduceInfo(RuntimeEnvironment.getApplication(), "{\"code\":\"100\","
				+ "\"myCircleNum\":\"0\",\"myconcernNum\":\"99\",\"myVideoNum\":\"0\",\"myFavtimesNum\":\"0\","
				+ "\"myPasteNum\":\"0\",\"myQuizNum\":\"0\",\"concernNum\":\"0\",\"awarding\":0,\"activitying\":0,"
				+ "\"grooming\":0,\"walleting\":0,\"funding\":1,\"user\":{\"c_id\":20001,\"area\":\"上海\",\"sex\":1,"
				+ "\"image\":\"\",\"Introduction\":\"\",\"uname\":\"股海小白\"}}");
		Robolectric.buildActivity(GuideActivity.class).setup();
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, nextStarted(MainTabActivity.class))
				.setup().get();
		tabs.getTabHost().setCurrentTabByTag("4");
		Activity mine = tabs.getLocalActivityManager().getActivity("4");
		assertTrue(mine instanceof MineHostActivity);
		// The "my" tab's avatar button asks the tab screen to open the left menu.
		click(mine, R.id.iv_left_icon);
		View menu = tabs.getWindow().getDecorView();
		View follows = menu.findViewById(R.id.introduct_item1);
		assertTrue(follows.isShown());
		TextView count = follows.findViewById(R.id.introduct_item_tv_count);
		waitFor(() -> !"99".equals(count.getText().toString()));
		assertEquals("股海小白", ((TextView) menu.findViewById(R.id.introduct_sign_iv_name)).getText().toString());
		assertEquals("2", ((TextView) menu.findViewById(R.id.introduct_item2)
				.findViewById(R.id.introduct_item_tv_count)).getText().toString());
		// the server's answer switches the wallet on
		assertEquals(View.VISIBLE, menu.findViewById(R.id.introduct_item10).getVisibility());

		// A user whose sex was secret sets it on the account page: the menu shows the sex icon.
		View sex = menu.findViewById(R.id.introduct_sign_iv_gender_type);
		UserEntity user = UILApplication.getInstance().getUserInfo();
		user.setSex(3);
		EventBus.getDefault().post(user, "12");
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, sex.getVisibility());
		user.setSex(2);
		EventBus.getDefault().post(user, "12");
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, sex.getVisibility());

		// the count is the number of users 我的关注 lists
		follows.performClick();
		ListView listed = Robolectric.buildActivity(MineGZActivity.class, nextStarted(MineGZActivity.class))
				.setup().get().findViewById(R.id.lv_content);
		waitFor(() -> MineScreens.dataRows(listed) > 0);
		assertEquals(count.getText().toString(), String.valueOf(MineScreens.dataRows(listed)));
		// and 我的提问 and 我的讨论组 count what their lists show
		assertCountsItsList(menu.findViewById(R.id.introduct_item4), Mine_TWActivity.class, R.id.find_question_listview);
		assertCountsItsList(menu.findViewById(R.id.introduct_item5), MineTLZActivity.class, R.id.lv_content);
		// one more taken off there shows when the menu is opened again
		int before = MineScreens.dataRows(listed);
		listed.getOnItemLongClickListener().onItemLongClick(listed, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> MineScreens.dataRows(listed) == before - 1);
		click(mine, R.id.iv_left_icon);
		waitFor(() -> String.valueOf(before - 1).equals(count.getText().toString()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp")
	public void theMenusSettingsRowCanBeReachedWhenTheServerAddsItsEventRows() throws Exception {
		View menu;
		// the server switches 精彩活动 and 奖励 on: two more rows above 精品推荐 and 设置
		try (AutoCloseable answer = TestSupport.answerRequests(u -> u.getPath().endsWith("/ucenter/userInfo"),
				"{\"code\":\"100\",\"myCircleNum\":\"2\",\"myconcernNum\":\"4\",\"myVideoNum\":\"2\",\"myFavtimesNum\":\"3\","
				+ "\"myPasteNum\":\"2\",\"myQuizNum\":\"2\",\"concernNum\":\"2\",\"awarding\":1,\"activitying\":1,"
				+ "\"grooming\":1,\"walleting\":1,\"funding\":1,\"user\":{\"c_id\":20001,\"area\":\"上海\",\"sex\":1,"
				+ "\"image\":\"\",\"Introduction\":\"价值投资，长期持有\",\"uname\":\"股海小白\"}}")) {
			MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
			menu = tabs.getWindow().getDecorView();
			click(tabs.getCurrentActivity(), R.id.hot_point_iv_icon);
			waitFor(() -> menu.findViewById(R.id.introduct_item9).isShown());
		}
		View setting = menu.findViewById(R.id.introduct_setting_container);
		// the user brings 设置 into sight as far as the menu lets him, and it lies whole on the screen
		setting.requestRectangleOnScreen(new Rect(0, 0, setting.getWidth(), setting.getHeight()), true);
		ShadowLooper.idleMainLooper();
		Rect shown = new Rect();
		assertTrue(setting.getGlobalVisibleRect(shown) && shown.height() == setting.getHeight());
		TestSupport.waitForAnswers(); // 发现's lists, still on their way, would land in the next test
	}

	/** 我的粉丝, 我的发帖 and the two 收藏 rows of the menu each show their own count and open their own page. */
	@Test
	public void theMenusFansPostsAndCollectionRowsShowTheirCountsAndOpenTheirPages() throws Exception {
		View menu;
		try (AutoCloseable answer = TestSupport.answerRequests(u -> u.getPath().endsWith("/ucenter/userInfo"),
				"{\"code\":\"100\",\"myCircleNum\":\"5\",\"myconcernNum\":\"1\",\"myVideoNum\":\"7\",\"myFavtimesNum\":\"6\","
				+ "\"myPasteNum\":\"3\",\"myQuizNum\":\"4\",\"concernNum\":\"2\",\"awarding\":0,\"activitying\":0,"
				+ "\"grooming\":0,\"walleting\":0,\"funding\":1,\"user\":{\"c_id\":20001,\"area\":\"上海\",\"sex\":1,"
				+ "\"image\":\"\",\"Introduction\":\"\",\"uname\":\"股海小白\"}}")) {
			MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
			menu = tabs.getWindow().getDecorView();
			click(tabs.getCurrentActivity(), R.id.hot_point_iv_icon);
			waitFor(() -> "7".equals(menuCount(menu, R.id.introduct_item7)));
		}
		assertEquals("2", menuCount(menu, R.id.introduct_item2));
		assertEquals("3", menuCount(menu, R.id.introduct_item3));
		assertEquals("6", menuCount(menu, R.id.introduct_item6));
		menu.findViewById(R.id.introduct_item2).performClick();
		nextStarted(MineFansActivity.class);
		menu.findViewById(R.id.introduct_item3).performClick();
		assertEquals(String.valueOf(TestSupport.LOGIN_UID), nextStarted(Mine_TZActivity.class).getStringExtra("uid"));
		menu.findViewById(R.id.introduct_item6).performClick();
		assertEquals("MineHostActivity", nextStarted(Mine_SCActivity.class).getStringExtra("mark"));
		menu.findViewById(R.id.introduct_item7).performClick();
		nextStarted(MineCollectionActivity.class);
		TestSupport.waitForAnswers(); // 发现's lists, still on their way, would land in the next test
	}

	/**
	 * The menu's head shows my age, city and introduction and opens my introduction page, and 精品推荐 a page that loads
	 * the recommend address the server gives.
	 */
	@Test
	public void theMenusHeadAndRecommendRowOpenTheirPages() {
		UserEntity me = UILApplication.getInstance().getUserInfo();
		me.setArea("杭州");
		me.setIntroduction("长线持有");
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		View menu = tabs.getWindow().getDecorView();
		click(tabs.getCurrentActivity(), R.id.hot_point_iv_icon);
		View recommend = menu.findViewById(R.id.introduct_recommend_container);
		waitFor(recommend::isShown);
		assertEquals("高富帅", ((TextView) menu.findViewById(R.id.introduct_sign_iv_auth_type)).getText().toString());
		assertEquals("杭州", ((TextView) menu.findViewById(R.id.introduct_sign_iv_city)).getText().toString());
		assertEquals("长线持有", ((TextView) menu.findViewById(R.id.introduct_sign_tv_desc)).getText().toString());
		menu.findViewById(R.id.introduce_ll_user_info1).performClick();
		nextStarted(MineIntroduceActivity.class);
		recommend.performClick();
		FineRecommendActivity page = Robolectric.buildActivity(FineRecommendActivity.class,
				nextStarted(FineRecommendActivity.class)).setup().get();
		android.webkit.WebView web = page.findViewById(R.id.wv_fine_recommend);
		waitFor(() -> "http://mm.app.example/recommend/index".equals(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()));
		TestSupport.waitForAnswers(); // 发现's lists, still on their way, would land in the next test
	}

	private static String menuCount(View menu, int row) {
		return ((TextView) menu.findViewById(row).findViewById(R.id.introduct_item_tv_count)).getText().toString();
	}

	/** The menu row's count is the number of rows the page it opens lists. */
	private static void assertCountsItsList(View row, Class<? extends Activity> page, int listId) {
		row.performClick();
		ListView list = Robolectric.buildActivity(page, nextStarted(page)).setup().get().findViewById(listId);
		waitFor(() -> MineScreens.dataRows(list) > 0);
		assertEquals(((TextView) row.findViewById(R.id.introduct_item_tv_count)).getText().toString(),
				String.valueOf(MineScreens.dataRows(list)));
	}

	@Test
	public void showsCountsAndOpensEachListWithItsType() {
		org.robolectric.android.controller.ActivityController<MineMainActivity> controller =
				Robolectric.buildActivity(MineMainActivity.class).setup();
		MineMainActivity main = controller.get();
		Button tlz = main.findViewById(R.id.tlz_btn_msg_noReadNum);
		waitFor(() -> tlz.getVisibility() == View.VISIBLE);
		assertEquals("2", tlz.getText().toString());
		assertEquals("1", ((Button) main.findViewById(R.id.pl_btn_msg_noReadNum)).getText().toString());
		assertEquals("3", ((Button) main.findViewById(R.id.gg_btn_msg_noReadNum)).getText().toString());

		int[] rows = { R.id.rl_tlz, R.id.rl_pl, R.id.rl_gg };
		for (int type = 0; type < rows.length; type++) {
			click(main, rows[type]);
			Intent started = nextStarted(MessageListActivity.class);
			assertEquals(type, started.getIntExtra("messagetype", -1));
		}
		// Back from the lists, the badges of the opened entries are gone.
		controller.pause().resume();
		assertEquals(View.GONE, tlz.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.gg_btn_msg_noReadNum).getVisibility());
	}

	@Test
	public void commentListShowsTheOfflineCommentsTheStoreFetched() {
		String uid = String.valueOf(TestSupport.LOGIN_UID);
		CommentMsgManager store = CommentMsgManager.getInstance(RuntimeEnvironment.getApplication());
		store.deleteComentMsg(uid);
		// The chat service and the socket manager each fetch the comments when they start; the
		// second fetch updates the post's row rather than adding a second one.
		// (the post 3001, and any other of mine another test replied to: each is saved once per fetch)
		OffLineTalkServiceDB offline = new OffLineTalkServiceDB(RuntimeEnvironment.getApplication());
		AtomicInteger saved = new AtomicInteger(), posts = new AtomicInteger();
		offline.sendPLMsg(n -> {
			posts.set(n);
			saved.incrementAndGet();
		});
		try {
			offline.loadPLMsg();
			waitFor(() -> saved.get() > 0 && saved.get() == posts.get());
			offline.loadPLMsg();
			waitFor(() -> saved.get() == 2 * posts.get());
		} finally {
			offline.sendPLMsg(null);
		}
		assertEquals(posts.get(), store.getCommentOffLineMsg(uid).size());
		assertEquals("2", store.getCommentOffLineByTid(uid, "3001").get(0).getNums());
		int all = store.getCommentNumsForUid(uid);

		Bundle extras = new Bundle();
		extras.putInt("messagetype", MessageListActivity.TYPE_PL);
		MessageListActivity list = open(MessageListActivity.class, extras);
		ListView lv = list.findViewById(R.id.lv_message);
		assertEquals(posts.get(), lv.getAdapter().getCount());
		lv.getAdapter().getView(0, null, lv);
		assertEquals("评论消息", MineScreens.text(list, R.id.tv_title));

		// A later fetch with a new count for the post replaces the stored count.
		CommentOffLineMsg newer = new CommentOffLineMsg();
		newer.setTid("3001");
		newer.setUserId(uid);
		newer.setNums("5");
		// (another account on this phone has its own row for the post)
		CommentOffLineMsg others = new CommentOffLineMsg();
		others.setTid("3001");
		others.setUserId("20002");
		others.setNums("7");
		store.deleteComentMsg("20002");
		store.save_comment_msg(others);
		store.saveCommentMsg(newer, uid);
		assertEquals(all + 3, store.getCommentNumsForUid(uid));
		// the other account's row keeps its count
		assertEquals(7, store.getCommentNumsForUid("20002"));
		store.deleteComentMsg("20002");
	}

	@Test
	public void discussionListShowsTheOfflineGroupAndPrivateMessages() throws Exception {
		String uid = String.valueOf(TestSupport.LOGIN_UID);
		TalkOffLineMsgManager store = TalkOffLineMsgManager.getInstace(RuntimeEnvironment.getApplication());
		// (rows earlier tests stored, comments among them, are not this fetch's)
		store.getTalkOffLineMsg(uid).forEach(m -> store.delGGOrCommentMsgByUid(TestSupport.LOGIN_UID, Integer.parseInt(m.getTypes())));
		new OffLineTalkServiceDB(RuntimeEnvironment.getApplication()).getOffLineMsg();
		// the group and the private chat, and an application to a group if another test left one;
		// each row is saved on a thread of its own, so the count is taken once it has held a while
		int[] last = {-1};
		long[] since = {0};
		waitFor(() -> {
			int n = store.getTalkOffLineMsg(uid).size();
			if (n != last[0]) {
				last[0] = n;
				since[0] = System.currentTimeMillis();
			}
			return n >= 2 && System.currentTimeMillis() - since[0] > 500;
		});

		// and someone's request to chat with me (1821), after them
		TalkOffLineMsgs request = new TalkOffLineMsgs();
		request.setTypes("1821");
		request.setUid("10088");
		request.setTitle("短线王");
		request.setUserId(uid);
		store.save_Off_Talk_LineMsg(request, TestSupport.LOGIN_UID);

		Bundle extras = new Bundle();
		extras.putInt("messagetype", MessageListActivity.TYPE_TLZ);
		MessageListActivity list = open(MessageListActivity.class, extras);
		ListView talks = list.findViewById(R.id.talk_lv);
		assertEquals(store.getTalkOffLineMsg(uid).size(), talks.getAdapter().getCount());
		// a finger's tap on a group row opens its chat, whose settings page gets that group
		for (int i = 0; i < talks.getAdapter().getCount(); i++) {
			TestSupport.tapInList(talks, TestSupport.shownRow(talks, i));
		}
		Intent chat = nextStarted(GroupChatActivity.class);
		Robolectric.buildActivity(GroupChatActivity.class, chat).setup().get().findViewById(R.id.iv_share).performClick();
		assertEquals(Integer.parseInt(chat.getStringExtra("str_qid")), nextStarted(GL_ForumActivity.class).getIntExtra("qid", 0));
		TestSupport.waitForAnswers();

		ListAdapter rows = talks.getAdapter();
		int privateChat = -1, asks = -1;
		for (int i = 0; i < rows.getCount(); i++) {
			int type = ((TalkOffLineMsg) rows.getItem(i)).getTypes();
			privateChat = type == 2000 ? i : privateChat;
			asks = type == 1821 ? i : asks;
		}
		// back from the private chat (not the list's first row), its row is read
		TestSupport.tapInList(talks, TestSupport.shownRow(talks, privateChat));
		shadowOf(list).receiveResult(nextStarted(ChatAcivity.class), Activity.RESULT_OK, new Intent());
		assertEquals(View.GONE, rows.getView(privateChat, null, talks).findViewById(R.id.comment_num).getVisibility());
		// the request, drawn in a row the list kept from the private chat's when their kinds are alike, shows the
		// request; agreed to, it stays agreed when drawn again
		View kept = rows.getView(privateChat, null, talks);
		View asking = rows.getView(asks, rows.getItemViewType(asks) == rows.getItemViewType(privateChat) ? kept : null, talks);
		assertEquals("申请和您聊天", ((TextView) asking.findViewById(R.id.replay_content)).getText().toString());
		// each accept goes over https: a plain-http one is dropped
		java.util.function.Predicate<java.net.URI> plain = u -> "http".equals(u.getScheme())
				&& u.getPath().matches(".*/(agreeChat|agreeAddTalk|joinCircle)");
		try (AutoCloseable dropped = TestSupport.dropRequests(plain)) {
			asking.findViewById(R.id.btn_accept).performClick();
			MineScreens.waitForToast("已同意");
		}
		assertEquals("已同意", ((Button) rows.getView(asks, null, talks).findViewById(R.id.btn_accept)).getText().toString());
		store.delGGOrCommentMsgByUid(TestSupport.LOGIN_UID, 1821);

		// an application to (1816) and an invitation into (1813) a discussion group, accepted, stay accepted
		for (String type : new String[] {"1816", "1813"}) {
			TalkOffLineMsgs m = new TalkOffLineMsgs();
			m.setTypes(type);
			m.setQid("9901");
			m.setTitle("新手村");
			m.setUserId(uid);
			store.save_Off_Talk_LineMsg(m, TestSupport.LOGIN_UID);
		}
		ListView again = open(MessageListActivity.class, extras).findViewById(R.id.talk_lv);
		ListAdapter more = again.getAdapter();
		try (AutoCloseable dropped = TestSupport.dropRequests(plain)) {
			for (int i = 0; i < more.getCount(); i++) {
				int type = ((TalkOffLineMsg) more.getItem(i)).getTypes();
				if ("9901".equals(((TalkOffLineMsg) more.getItem(i)).getQid())) {
					more.getView(i, null, again).findViewById(type == 1816 ? R.id.btn_receiver : R.id.btn_accept).performClick();
				}
			}
			TestSupport.waitForAnswers();
		}
		int accepted = 0;
		for (int i = 0; i < more.getCount(); i++) {
			int type = ((TalkOffLineMsg) more.getItem(i)).getTypes();
			if ("9901".equals(((TalkOffLineMsg) more.getItem(i)).getQid())) {
				accepted++;
				assertEquals(type == 1816 ? "已接受" : "已同意", ((Button) more.getView(i, null, again)
						.findViewById(type == 1816 ? R.id.btn_receiver : R.id.btn_accept)).getText().toString());
			}
		}
		assertEquals(2, accepted);
		store.delGGOrCommentMsgByUid(TestSupport.LOGIN_UID, 1816);
		store.delGGOrCommentMsgByUid(TestSupport.LOGIN_UID, 1813);
	}
}
