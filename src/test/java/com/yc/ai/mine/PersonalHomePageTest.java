package com.yc.ai.mine;

import static com.yc.ai.TestSupport.click;
import static com.yc.ai.mine.MineScreens.dataRows;
import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.mine.MineScreens.open;
import static com.yc.ai.mine.MineScreens.text;
import static com.yc.ai.mine.MineScreens.waitFor;
import static com.yc.ai.mine.MineScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.hq.db.HQDBStockSelectManager;
import com.yc.ai.hq.ui.HQNavActivity;
import com.yc.ai.group.activity.ChatAcivity;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.mine.activity.BigIconActivity;
import com.yc.ai.mine.activity.BlackListActivity;
import com.yc.ai.mine.jonres.MineBlackListResult;
import com.yc.ai.mine.activity.Mine_TZActivity;
import com.yc.ai.mine.activity.Mine_ZXGActivity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.mine.activity.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 2: another user's home page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomePageTest {

	private PersonalHomePageActivity page;

	@Before
	public void openOtherUsersPage() {
		TestSupport.loginUser();
		Bundle extras = new Bundle();
		extras.putString("uid", "10086");
		page = open(PersonalHomePageActivity.class, extras);
		waitFor(() -> "老股民".equals(text(page, R.id.tv_name)));
	}

	@Test
	public void showsTheProfileAndFollowsThenUnfollows() throws Exception {
		assertEquals("他人主页", text(page, R.id.tv_title));
		assertEquals("北京", text(page, R.id.tv_city));
		assertEquals("影响力:320", text(page, R.id.tv_yxl));
		assertEquals(6, ((GridView) page.findViewById(R.id.gv_content)).getAdapter().getCount());

		// Followed from his page, he is in 我的关注 and the page opened again shows it; unfollowed, he
		// leaves it. (Run in either order from the state the server holds.)
		boolean followed = "取消关注".equals(text(page, R.id.btn_gz));
		// each goes over https: a plain-http follow or unfollow is dropped
		AutoCloseable plain = TestSupport.dropRequests(uri -> "http".equals(uri.getScheme()) && uri.getPath().endsWith("_master"));
		for (int i = 0; i < 2; i++) {
			int fans = fans();
			click(page, R.id.btn_gz);
			assertEquals(followed ? "关注" : "取消关注", text(page, R.id.btn_gz));
			waitForToast(followed ? "取消关注成功" : "关注成功");
			ShadowToast.reset();
			followed = !followed;
			assertEquals(followed, FollowsFansBlacklistTest.openFollows().contains("老股民"));
			openOtherUsersPage();
			String shown = followed ? "取消关注" : "关注";
			waitFor(() -> shown.equals(text(page, R.id.btn_gz)));
			// and his 粉丝 count goes with it, and my own page's 关注 with my follows
			assertEquals(followed ? fans + 1 : fans - 1, fans());
			assertMyFollows(FollowsFansBlacklistTest.openFollows().size());
		}
		plain.close();
		// a follow or unfollow whose request fails leaves the button as it was
		String shown = text(page, R.id.btn_gz);
		try (AutoCloseable dropped = TestSupport.dropRequests(uri -> uri.getPath().endsWith("_master"))) {
			click(page, R.id.btn_gz);
			TestSupport.waitForAnswers();
		}
		assertEquals(shown, text(page, R.id.btn_gz));
	}

	/** Waits for my own page's 关注 to show that count. */
	private static void assertMyFollows(int count) {
		Bundle extras = new Bundle();
		extras.putString("uid", String.valueOf(TestSupport.LOGIN_UID));
		GridView grid = open(PersonalHomePageActivity.class, extras).findViewById(R.id.gv_content);
		waitFor(() -> String.valueOf(count).equals(((TextView) grid.getAdapter().getView(4, null, grid)
				.findViewById(R.id.tv_num)).getText().toString()));
	}

	private int fans() {
		GridView grid = page.findViewById(R.id.gv_content);
		return Integer.parseInt(((TextView) grid.getAdapter().getView(5, null, grid).findViewById(R.id.tv_num)).getText().toString());
	}

	@Test
	public void blacklistingDisablesChatAndChatOpensTheConversation() {
		ToggleButton receive = page.findViewById(R.id.tb_set_comm_group);
		assertTrue(receive.isChecked());
		// 聊天 stores his name over one stored before he renamed himself, for the messages tab's row
		ContactsModel stored = new ContactsModel();
		stored.setContacts_id("10086");
		stored.setRoomId("10086");
		stored.setContacts_username("老名字");
		ContactsTabManager.getInstance(page).save_yc_contacts(stored);
		click(page, R.id.btn_sl);
		assertEquals(10086, nextStarted(ChatAcivity.class).getIntExtra("sender", 0));
		waitFor(() -> "老股民".equals(ContactsTabManager.getInstance(page).getContactsMsgForUserId("10086").getContacts_username()));

		// blacklisted, he shows in the blacklist; taken off again, he leaves it
		receive.setChecked(false);
		assertFalse(page.findViewById(R.id.btn_sl).isEnabled());
		assertTrue(blacklisted("老股民", true));
		// his page opened again keeps him there
		openOtherUsersPage();
		receive = page.findViewById(R.id.tb_set_comm_group);
		ToggleButton shown = receive;
		waitFor(() -> !shown.isChecked());
		assertTrue(blacklisted("老股民", true));
		receive.setChecked(true);
		assertTrue(page.findViewById(R.id.btn_sl).isEnabled());
		assertTrue(blacklisted("老股民", false));
		// and his page opened again, kept on the phone with the blacklist, has 聊天 on again
		openOtherUsersPage();
		ToggleButton lifted = page.findViewById(R.id.tb_set_comm_group);
		waitFor(lifted::isChecked);
		assertTrue(page.findViewById(R.id.btn_sl).isEnabled());

		// a user on the blacklist before (赵磊) opens with 聊天 off too
		Bundle extras = new Bundle();
		extras.putString("uid", "10006");
		PersonalHomePageActivity his = open(PersonalHomePageActivity.class, extras);
		waitFor(() -> "赵磊".equals(text(his, R.id.tv_name)));
		assertFalse(((ToggleButton) his.findViewById(R.id.tb_set_comm_group)).isChecked());
		assertFalse(his.findViewById(R.id.btn_sl).isEnabled());
	}

	/**
	 * Waits until the blacklist, opened, does (or does not) show the user once the server answered; it is
	 * opened once the switch's own request is answered (the switch shows nothing of it).
	 */
	static boolean blacklisted(String name, boolean shown) {
		TestSupport.waitForAnswers();
		ListView lv = open(BlackListActivity.class, null).findViewById(R.id.lv_content);
		waitFor(() -> {
			boolean has = false;
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				Object item = lv.getAdapter().getItem(i);
				has |= item instanceof MineBlackListResult && name.equals(((MineBlackListResult) item).getUname());
			}
			return has == shown;
		});
		return true;
	}

	@Test
	public void opensStocksAvatarAndReport() {
		GridView grid = page.findViewById(R.id.gv_content);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent stocks = nextStarted(Mine_ZXGActivity.class);
		assertEquals(10086, stocks.getIntExtra("cid", 0));
		Mine_ZXGActivity zxg = open(Mine_ZXGActivity.class, stocks.getExtras());
		ListView lv = zxg.findViewById(R.id.lv_zxg);
		waitFor(() -> lv.getAdapter().getCount() == 3);

		// their posts are theirs, not mine
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Mine_TZActivity posts = open(Mine_TZActivity.class, nextStarted(Mine_TZActivity.class).getExtras());
		ListView pl = ((PullToRefreshListView) posts.findViewById(R.id.lv_content)).getRefreshableView();
		waitFor(() -> dataRows(pl) == 2);
		TextView author = pl.getAdapter().getView(pl.getHeaderViewsCount(), null, pl).findViewById(R.id.header_tz_user_name);
		assertEquals("老股民", author.getText().toString());
		// as many as his page's grid counts
		assertEquals(String.valueOf(dataRows(pl)), ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_num)).getText().toString());

		click(page, R.id.icon);
		Intent big = nextStarted(BigIconActivity.class);
		assertEquals("http://upimg.example/avatar/10086.png", big.getStringExtra("img"));
		// the big avatar shows his picture
		android.widget.ImageView shown = Robolectric.buildActivity(BigIconActivity.class, big).setup().get().findViewById(R.id.iv_big_icon);
		waitFor(() -> shown.getDrawable() != null && org.robolectric.Shadows.shadowOf(shown.getDrawable()).getCreatedFromResId() != R.drawable.default_icon);
		// opened again with no connection, the page shows what it kept, and the avatar still opens big
		org.robolectric.Shadows.shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Bundle extras = new Bundle();
		extras.putString("uid", "10086");
		PersonalHomePageActivity kept = open(PersonalHomePageActivity.class, extras);
		assertEquals("老股民", text(kept, R.id.tv_name));
		click(kept, R.id.icon);
		assertEquals("http://upimg.example/avatar/10086.png", nextStarted(BigIconActivity.class).getStringExtra("img"));

		click(page, R.id.tv_report);
		Intent report = nextStarted(ReportActivity.class);
		ReportActivity reportPage = open(ReportActivity.class, report.getExtras());
		click(reportPage, R.id.tz_report_send);
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
		((RadioButton) reportPage.findViewById(R.id.report_reason_ad)).setChecked(true);
		click(reportPage, R.id.tz_report_send);
		waitFor(reportPage::isFinishing);
		assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
	}

	/** My own page's 自选股 are the stocks my quotes tab lists, as many as its cell counts. */
	@Test
	public void myOwnPageListsTheStocksOfMyQuotesTab() {
		new HQDBStockSelectManager().update(TestSupport.LOGIN_UID, new ArrayList<HotStockEntity>());
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.getTabHost().setCurrentTabByTag("1");
		HQNavActivity quotes = (HQNavActivity) main.getLocalActivityManager().getActivity("1");
		quotes.findViewById(R.id.tv_stock).performClick();
		ListView tab = quotes.findViewById(R.id.lv_select_stock);
		waitFor(() -> tab.getAdapter().getCount() > 1);
		Bundle extras = new Bundle();
		extras.putString("uid", String.valueOf(TestSupport.LOGIN_UID));
		PersonalHomePageActivity mine = open(PersonalHomePageActivity.class, extras);
		waitFor(() -> !text(mine, R.id.tv_name).isEmpty());
		GridView grid = mine.findViewById(R.id.gv_content);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ListView page = open(Mine_ZXGActivity.class, nextStarted(Mine_ZXGActivity.class).getExtras()).findViewById(R.id.lv_zxg);
		waitFor(() -> page.getAdapter().getCount() > 0);
		assertEquals(names(tab, 1, R.id.tv_hq_select_stock_name), names(page, 0, R.id.tv_stock_name));
		assertEquals(String.valueOf(page.getAdapter().getCount()),
				((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_num)).getText().toString());
		TestSupport.waitForAnswers();
	}

	private static List<String> names(ListView lv, int first, int id) {
		List<String> names = new ArrayList<String>();
		for (int i = first; i < lv.getAdapter().getCount(); i++) {
			names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return names;
	}
}
