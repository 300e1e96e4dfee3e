/*
 * Drives the contacts screens in Robolectric as a logged-in user: the address list, the remark
 * editor, the side-bar letter index, the each-follow list with its search, the friend groups page,
 * and a failed load. A click only records the intent it would start, so each test fetches that
 * intent with TestSupport.nextStarted and builds the next activity from it, which keeps its
 * extras. Rows come from asynchronous server answers, so tests poll with Circles.waitFor or
 * waitForRows instead of asserting straight away. Setup logs in before every test.
 */
package com.yc.ai.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.TestSupport;
import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.group.activity.msg.AddressGroupListActivity;
import com.yc.ai.group.activity.msg.AddressListActivityEX;
import com.yc.ai.group.activity.msg.EditRemarkNameActivity;
import com.yc.ai.group.activity.qf.EachGzFriendsListActivity;
import com.yc.ai.group.activity.qf.QF_ChatAcitivity;
import com.yc.ai.group.activity.qf.SearchFriendsActivity;
import com.yc.ai.group.jsonres.addresslist.AddressFriendList;
import com.yc.ai.group.jsonres.addresslist.SearchAddressResult;
import com.yc.ai.group.model.FriendsModel;
import com.yc.ai.topic.entity.SelectedEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The address list sorted by pinyin with a remark edit, the each-follow list and its search. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Before
	public void setUp() {
		Circles.login();
	}

	/**
	 * Positions are adapter positions, so the pull header counts: the first friend is at 1, not 0.
	 */
	private static String name(ListView list, int position) {
		return ((AddressFriendList) list.getAdapter().getItem(position)).getUname();
	}

	@Test
	public void addressListIsSortedAndARemarkNameShowsInIt() {
		// 消息 tab → 通讯录
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The tab index and the local activity id "3" must match, so that the lookup on the next
		// line finds the message tab's own activity and the click reaches its address-list button.
		main.getTabHost().setCurrentTab(3);
		main.getLocalActivityManager().getActivity("3").findViewById(R.id.chat_msg_addresslist).performClick();
		// The click only queued the intent. Building from it is what actually opens the address
		// list.
		AddressListActivityEX address = Robolectric.buildActivity(AddressListActivityEX.class,
				TestSupport.nextStarted(AddressListActivityEX.class)).setup().get();
		ListView list = (ListView) address.findViewById(R.id.lv_friends);
		// waitForRows leaves out header and footer rows, so 6 here means six friends and allows
		// for the pull header at row 0.
		Circles.waitForRows(list, 6);
		// Amy(A) 短线王(D) 股海小白(G) K线研究员(K) 老股民(L) 赵磊(Z)，第 0 行是下拉头部
		assertEquals("Amy", name(list, 1));
		assertEquals("短线王", name(list, 2));
		assertEquals("老股民", name(list, 5));
		assertEquals("赵磊", name(list, 6));
		// The count label must agree with the six friend rows just waited for.
		assertEquals("6位联系人", ((TextView) address.findViewById(R.id.tv_numbers_num)).getText().toString());

		// getView builds a new row for position 5 (老股民, as asserted above), so its remark button
		// is wired the way the adapter wires it.
		Button remark = (Button) list.getAdapter().getView(5, null, list).findViewById(R.id.btn_remark);
		remark.performClick();
		Intent edit = TestSupport.nextStarted(EditRemarkNameActivity.class);
		EditRemarkNameActivity remarkPage = Robolectric.buildActivity(EditRemarkNameActivity.class, edit).setup().get();
		// The editor opens filled with the friend's current shown name.
		assertEquals("老股民", ((EditText) remarkPage.findViewById(R.id.et_remark_name)).getText().toString());
		((EditText) remarkPage.findViewById(R.id.et_remark_name)).setText("Andy");
		// Saving is asynchronous, so the next step polls. Andy and Amy both sort under A, and the
		// test does not fix their order, so Andy may be row 1 or row 2.
		remarkPage.findViewById(R.id.nextStep).performClick();
		// 备注名按它自己的首字母排在 A 下
		Circles.waitFor(() -> "Andy".equals(name(list, 1)) || "Andy".equals(name(list, 2)));
		// 再次打开通讯录：备注名还在
		ListView again = (ListView) Robolectric.buildActivity(AddressListActivityEX.class).setup().get()
				.findViewById(R.id.lv_friends);
		// A newly built address list reloads from scratch, so finding Andy here shows the remark
		// was stored and is not just held in the first list.
		Circles.waitForRows(again, 6);
		// Picks whichever A row holds Andy. For example, if Amy sorts first, andy is 2.
		int andy = "Andy".equals(name(again, 1)) ? 1 : 2;
		assertEquals("Andy", name(again, andy));
		// 清空备注：那一行又显示他自己的名字
		((Button) again.getAdapter().getView(andy, null, again).findViewById(R.id.btn_remark)).performClick();
		// The remark button of the Andy row starts the editor again, and it is built from that new
		// intent.
		EditRemarkNameActivity back = Robolectric.buildActivity(EditRemarkNameActivity.class,
				TestSupport.nextStarted(EditRemarkNameActivity.class)).setup().get();
		((EditText) back.findViewById(R.id.et_remark_name)).setText("");
		// An empty remark clears it, so the row should drop back to 老股民 at position 5, under L.
		back.findViewById(R.id.nextStep).performClick();
		Circles.waitFor(() -> "老股民".equals(name(again, 5)));
		TestSupport.waitForAnswers(); // the cleared remark's request, still on its way, would land in the next test
	}

	/** A touch on a letter of the side bar brings that letter's first friend to the top of the list. */
	@Test
	public void theSideBarsLetterBringsItsFriendsToTheTop() {
		// Built directly with no intent, which is enough because the list loads for the logged-in
		// user.
		AddressListActivityEX address = Robolectric.buildActivity(AddressListActivityEX.class).setup().get();
		ListView list = (ListView) address.findViewById(R.id.lv_friends);
		Circles.waitForRows(list, 6);
		View bar = address.findViewById(R.id.sidrbar);
		// G, the 7th of the bar's 27 letters: 股海小白, the third friend (row 3 under the pull header)
		float letterG = (6.5f / 27) * bar.getHeight();
		// A down and an up at the same point make a single tap on the letter. The x value of 5
		// only needs to lie inside the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letterG, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, letterG, 0));
		// Runs the posted scroll so the first visible position is updated before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("股海小白", name(list, 3));
		// The G friend's row is now the first visible one.
		assertEquals(3, list.getFirstVisiblePosition());
	}

	@Test
	public void eachFollowListSearchAndSend() {
		// This list has no header, so item 0 is already the first friend.
		EachGzFriendsListActivity each = Robolectric.buildActivity(EachGzFriendsListActivity.class).setup().get();
		ListView list = (ListView) each.findViewById(R.id.country_lvcountry);
		Circles.waitForRows(list, 6);
		assertEquals("Amy", ((FriendsModel) list.getAdapter().getItem(0)).getUname());
		// 勾选又取消唯一选中的好友：头像条里不再留着它
		LinearLayout strip = (LinearLayout) each.findViewById(R.id.selected_friends_layout);
		// tapRow toggles a friend's check. The strip holds one avatar per checked friend.
		TestSupport.tapRow(list, 0);
		assertEquals(1, strip.getChildCount());
		TestSupport.tapRow(list, 0);
		assertEquals(0, strip.getChildCount());
		// 先勾一位再全选：每位好友只发一次
		TestSupport.tapRow(list, 0);
		// Scrolling first makes select-all run over rows that have scrolled out and been recycled,
		// which the loop below checks row by row.
		list.setSelection(5);
		ShadowLooper.idleMainLooper();
		assertTrue(list.getFirstVisiblePosition() > 0);
		// Select-all comes after one friend is already checked. The count of 6 below, not 7, shows
		// that friend is not added twice.
		each.findViewById(R.id.select_all).performClick();
		// 滚动后全选：显示的每一行仍是它自己的好友
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each visible child must show the friend its adapter position holds, offset by the
			// first visible position.
			assertEquals(((FriendsModel) list.getAdapter().getItem(list.getFirstVisiblePosition() + i)).getUname(),
					((TextView) list.getChildAt(i).findViewById(R.id.sider_title)).getText().toString());
		}
		each.findViewById(R.id.stock_send_btn).performClick();
		assertEquals(6, ((List<?>) TestSupport.nextStarted(QF_ChatAcitivity.class).getSerializableExtra("list")).size());
		// 全选后取消：没有选中的好友，头像条也空了
		each.findViewById(R.id.select_all).performClick();
		// A second select-all click unchecks everyone.
		assertEquals(0, strip.getChildCount());

		// Tapping the search field opens a separate search page rather than filtering this list.
		each.findViewById(R.id.et_search).performClick();
		SearchFriendsActivity search = Robolectric.buildActivity(SearchFriendsActivity.class,
				TestSupport.nextStarted(SearchFriendsActivity.class)).setup().get();
		ListView found = (ListView) search.findViewById(R.id.lv_search);
		// Amy has no picture: her row shows the placeholder, as the list beside it does
		((EditText) search.findViewById(R.id.et_search)).setText("Amy");
		// The row is built before idling, so any picture load it posts runs before the drawable is
		// read.
		ImageView icon = (ImageView) found.getAdapter().getView(0, null, found).findViewById(R.id.icons);
		ShadowLooper.idleMainLooper();
		// The shadow records which resource the drawable came from, which is how the placeholder
		// is told apart.
		assertEquals(R.drawable.ic_empty, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
		((EditText) search.findViewById(R.id.et_search)).setText("线");
		// "线" matches two names, 短线王 and K线研究员.
		assertEquals(2, found.getAdapter().getCount());
		assertEquals("短线王", ((SearchAddressResult) found.getAdapter().getItem(0)).getUname());
		// Tapping a search result opens the chat at once, with that one friend as the only
		// recipient.
		TestSupport.tapRow(found, 0);
		@SuppressWarnings("unchecked")
		List<SelectedEntity> to = (List<SelectedEntity>) TestSupport.nextStarted(QF_ChatAcitivity.class).getSerializableExtra("list");
		assertEquals(1, to.size());
		// The recipient's code string is the friend's uid.
		assertEquals("10002", to.get(0).getCodeStr());
	}

	/** 分组 in the address list's title opens my friend groups, listed by name. */
	@Test
	public void theGroupButtonListsMyFriendGroups() {
		AddressListActivityEX address = Robolectric.buildActivity(AddressListActivityEX.class).setup().get();
		address.findViewById(R.id.tv_group).performClick();
		AddressGroupListActivity groups = Robolectric.buildActivity(AddressGroupListActivity.class,
				TestSupport.nextStarted(AddressGroupListActivity.class)).setup().get();
		ListView list = (ListView) groups.findViewById(R.id.lv_group);
		Circles.waitForRows(list, 3);
		// Group rows start after any headers, so positions are offset by the header count.
		int first = list.getHeaderViewsCount();
		String[] names = {"同事", "股友", "家人"};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) list.getAdapter().getView(first + i, null, list)
					.findViewById(R.id.group_name)).getText().toString());
		}
	}

	@Test
	public void theEachFollowListThatFailsToLoadClosesItsLoadingMark() throws Exception {
		EachGzFriendsListActivity each;
		// Requests whose path ends with /newfriends/addressList are dropped only while this block
		// runs. waitForAnswers inside the block lets the dropped request finish before closing
		// restores normal answers.
		try (AutoCloseable dropped = TestSupport.dropRequests(u -> u.getPath().endsWith("/newfriends/addressList"))) {
			each = Robolectric.buildActivity(EachGzFriendsListActivity.class).setup().get();
			TestSupport.waitForAnswers();
		}
		// the failure is told, and the spinner goes as the @ friend list's does
		assertEquals("网络在开小差，检查后再试吧", ShadowToast.getTextOfLatestToast());
		// The loading layout is hidden even though no data arrived.
		assertEquals(View.GONE, each.findViewById(R.id.loading_layout).getVisibility());
	}
}
