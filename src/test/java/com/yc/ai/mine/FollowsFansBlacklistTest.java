package com.yc.ai.mine;

import static com.yc.ai.mine.MineScreens.dataRows;
import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.mine.MineScreens.open;
import static com.yc.ai.mine.MineScreens.text;
import static com.yc.ai.mine.MineScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.group.activity.Circles;
import com.yc.ai.mine.activity.BlackListActivity;
import com.yc.ai.mine.activity.MineFansActivity;
import com.yc.ai.mine.activity.MineGZActivity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job 3: the users I follow, my fans and my blacklist. */
@RunWith(RobolectricTestRunner.class)
public class FollowsFansBlacklistTest {

	@Before
	public void login() {
		TestSupport.loginUser();
	}

	/** Clicks row {@code row} (1 = first user, below the refresh header). */
	private static void clickRow(ListView lv, int row) {
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
	}

	/** The users' names in a follows list. */
	static java.util.List<String> follows(ListView lv) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 1; i <= dataRows(lv); i++) {
			names.add(((com.yc.ai.group.jsonres.gz_list.Results) lv.getAdapter().getItem(i)).getUname());
		}
		return names;
	}

	/** 我的关注 as it opens, once the server answered. */
	static java.util.List<String> openFollows() {
		ListView lv = open(MineGZActivity.class, null).findViewById(R.id.lv_content);
		waitFor(() -> dataRows(lv) > 0);
		return follows(lv);
	}

	/** The row at i shows its user's name. */
	private static void assertShowsName(ListView lv, int i) {
		String name = ReflectionHelpers.callInstanceMethod(lv.getAdapter().getItem(i), "getUname");
		assertEquals(name, ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void removingAFollowTakesItOffTheList() throws Exception {
		Circles.followSeededFriends(); // other tests take 短线王 off
		MineGZActivity follows = open(MineGZActivity.class, null);
		ListView lv = follows.findViewById(R.id.lv_content);
		waitFor(() -> follows(lv).contains("短线王"));
		int row = follows(lv).indexOf("短线王") + 1;
		assertShowsName(lv, row);

		lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, row);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// taken off over https: a plain-http cancel_master is dropped
		try (AutoCloseable plain = TestSupport.dropRequests(u -> "http".equals(u.getScheme()) && u.getPath().endsWith("/cancel_master"))) {
			confirm.findViewById(R.id.positiveButton).performClick();
			waitFor(() -> !follows(lv).contains("短线王"));
		}
		// the server keeps it: opened again, the list no longer has him
		assertFalse(openFollows().contains("短线王"));

		clickRow(lv, 1);
		int first = ((com.yc.ai.group.jsonres.gz_list.Results) lv.getAdapter().getItem(1)).getC_id();
		assertEquals(String.valueOf(first), nextStarted(PersonalHomePageActivity.class).getStringExtra("uid"));
	}

	@Test
	public void fansListOpensAFansPage() {
		MineFansActivity fans = open(MineFansActivity.class, null);
		ListView lv = fans.findViewById(R.id.lv_content);
		waitFor(() -> dataRows(lv) == 2);
		assertShowsName(lv, 1);
		assertShowsName(lv, 2);
		// the refresh header, folded once the fans came, leaves no blank band above them
		View head = lv.getAdapter().getView(0, null, lv);
		head.measure(0, 0);
		assertEquals(0, head.getMeasuredHeight());
		clickRow(lv, 2);
		assertEquals("10002", nextStarted(PersonalHomePageActivity.class).getStringExtra("uid"));
	}

	@Test
	public void blacklistOpensTheUsersPageToTakeThemOff() {
		BlackListActivity black = open(BlackListActivity.class, null);
		ListView lv = black.findViewById(R.id.lv_content);
		waitFor(() -> dataRows(lv) == 2);
		assertShowsName(lv, 1);
		clickRow(lv, 1);
		Intent page = nextStarted(PersonalHomePageActivity.class);
		assertEquals("10006", page.getStringExtra("uid"));
		assertEquals("blackList", page.getStringExtra("mark"));

		// the page shows them with messages switched off, the switch that takes them off
		PersonalHomePageActivity user = open(PersonalHomePageActivity.class, page.getExtras());
		waitFor(() -> "赵磊".equals(text(user, R.id.tv_name)));
		assertFalse(((ToggleButton) user.findViewById(R.id.tb_set_comm_group)).isChecked());
	}
}
