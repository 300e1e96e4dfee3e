/*
 * Manages group 101, which the signed-in user created, and quits group 102. Before each test,
 * setUp saves a local room record for 101 and opens its management page into forum. Helpers open
 * that page and wait for its loaded title, rename through the name editor, open the member list,
 * feed the intro editor's result back, find a member's row, and post a join from outside the app.
 * Tests that change 101 set it back, and several end with TestSupport.waitForAnswers so that
 * requests still in flight don't land in a later test. Local results are read through
 * GroupRoomManager and ContactsTabManager.
 */
package com.yc.ai.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.yc.ai.TestSupport;
import com.yc.ai.R;
import com.yc.ai.find.activity.SearchActivity;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.mine.activity.MineTLZActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Managing a group I created (101): members and muting, rename, mute-all, receive switch, avatar; quitting a group I am in (102).
 * Each test puts back what it changed in 101 (but an avatar, which stays set), so the server's lists hold no test's leftovers for the next.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleManageTest {

	/**
	 * The management page of group 101, opened fresh in setUp for every test; editIntro and most
	 * tests act on it.
	 */
	private GL_ForumActivity forum;

	@Before
	public void setUp() {
		Circles.login();
		// 进过讨论组的聊天，本地已有这个组
		Group_Room_Model room = new Group_Room_Model();
		// The room record is keyed by the group id as a string; later checks read it back with
		// getRoomByFrom("101").
		room.setRoomId("101");
		room.setGroup_name("价值投资交流");
		room.setUserId(Integer.toString(Circles.ME));
		GroupRoomManager.getInstance(Circles.app()).save_yc_group_room(room);
		// 讨论组聊天页右上角这样打开管理页
		forum = openForum(101, null);
	}

	/** Opens the management page of a group and waits for its settings (the title {@code title}, or any). */
	private static GL_ForumActivity openForum(int qid, String title) {
		// Only the group id is passed; the page loads its name and settings itself.
		Intent open = new Intent(Circles.app(), GL_ForumActivity.class).putExtra("qid", qid);
		GL_ForumActivity page = Robolectric.buildActivity(GL_ForumActivity.class, open).setup().get();
		TextView shown = (TextView) page.findViewById(R.id.tv_title);
		// Given null, the wait ends once the title moves off the placeholder "讨论组管理"; given a
		// title, it waits for that exact text, e.g. a rename that must have been saved.
		Circles.waitFor(() -> title == null ? !"讨论组管理".equals(shown.getText().toString()) : title.equals(shown.getText().toString()));
		return page;
	}

	/**
	 * Types the name into the editor opened from the name row and saves; it only waits for the
	 * editor to finish, so callers read the stored room to see the new name.
	 */
	private static void rename(GL_ForumActivity page, String name) {
		page.findViewById(R.id.rl_name).performClick();
		QZ_EditGroupName_Activity edit = Robolectric.buildActivity(QZ_EditGroupName_Activity.class,
				TestSupport.nextStarted(QZ_EditGroupName_Activity.class)).setup().get();
		((EditText) edit.findViewById(R.id.et_group_name)).setText(name);
		edit.findViewById(R.id.nextStep).performClick();
		Circles.waitFor(edit::isFinishing);
	}

	private static QZ_NumbersEXActivity openMembers(GL_ForumActivity page) {
		// Group 101 starts with four members, so four rows are the default to wait for.
		return openMembers(page, 4);
	}

	/**
	 * Waits for the given number of rows so callers can index the list straight away; a smaller
	 * group passes its own count.
	 */
	private static QZ_NumbersEXActivity openMembers(GL_ForumActivity page, int rows) {
		page.findViewById(R.id.rl_peopleNum).performClick();
		QZ_NumbersEXActivity numbers = Robolectric.buildActivity(QZ_NumbersEXActivity.class,
				TestSupport.nextStarted(QZ_NumbersEXActivity.class)).setup().get();
		Circles.waitForRows((ListView) numbers.findViewById(R.id.lv_numbers), rows);
		return numbers;
	}

	@Test
	public void membersAreListedAndAMutedMemberIsUnmuted() {
		assertEquals("3", ContactsTabManager.getInstance(Circles.app()).getUserMsg(101, Circles.ME).getContacts_type());
		QZ_NumbersEXActivity numbers = openMembers(forum);
		ListView list = (ListView) numbers.findViewById(R.id.lv_numbers);
		// 4, and one more for each member other tests let in
		assertEquals("讨论组成员(" + list.getAdapter().getCount() + ")", ((TextView) numbers.findViewById(R.id.tv_title)).getText().toString());
		// 创建人、管理员在前，普通成员按拼音：短线王(D) 在 K线研究员(K) 前
		assertEquals(Circles.ME, ((GroupNumbersMsg) list.getAdapter().getItem(0)).getUid());
		assertEquals(10086, ((GroupNumbersMsg) list.getAdapter().getItem(1)).getUid());
		int k = rowOf(list, 10004);
		assertTrue(1 < rowOf(list, 10002) && rowOf(list, 10002) < k);
		GroupNumbersMsg muted = (GroupNumbersMsg) list.getAdapter().getItem(k);
		// isgad 1 marks a muted member; unmuting sets it to 2, as the waits below expect.
		assertEquals(1, muted.getIsgad());
		// his row is marked 禁言
		TextView mark = (TextView) list.getAdapter().getView(k, null, list).findViewById(R.id.btn_jy);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals("禁言", mark.getText().toString());
		// 列表滚动时他那行拿到创建人那行的视图：不留“创建人”
		View row = list.getAdapter().getView(k, list.getAdapter().getView(0, null, list), list);
		assertEquals(View.GONE, row.findViewById(R.id.tv_position).getVisibility());

		TestSupport.tapRow(list, k);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("取消禁言", dialog.getListView().getAdapter().getItem(0));
		shadowOf(dialog).clickOnItem(0);
		// The wait watches the model object held by the list, which is updated once the unmute
		// reply arrives; the contacts store then holds "2" as a string.
		Circles.waitFor(() -> muted.getIsgad() == 2);
		assertEquals("2", ContactsTabManager.getInstance(Circles.app()).getUserMsg(101, 10004).getIsgad());

		// 再进成员页，他仍是未禁言；再禁言，还原成原样
		ListView again = (ListView) openMembers(forum).findViewById(R.id.lv_numbers);
		GroupNumbersMsg unmuted = (GroupNumbersMsg) again.getAdapter().getItem(rowOf(again, 10004));
		assertEquals(2, unmuted.getIsgad());
		TestSupport.tapRow(again, rowOf(again, 10004));
		AlertDialog mute = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("禁言", mute.getListView().getAdapter().getItem(0));
		shadowOf(mute).clickOnItem(0);
		Circles.waitFor(() -> unmuted.getIsgad() == 1);
	}

	/**
	 * Returns the last position whose member has the uid, or -1 if none does.
	 */
	private static int rowOf(ListView members, int uid) {
		int row = -1;
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			row = ((GroupNumbersMsg) members.getAdapter().getItem(i)).getUid() == uid ? i : row;
		}
		return row;
	}

	@Test
	public void renameMuteAllAndReceiveSwitchStayWhenReopened() throws Exception {
		rename(forum, "长期价值交流");
		assertEquals("长期价值交流", GroupRoomManager.getInstance(Circles.app()).getRoomByFrom("101").getGroup_name());
		// the stock's groups (个股详情页的讨论组) list it by the new name too
		Intent stock = new Intent(Circles.app(), EnjoyQZ_Activity.class).putExtra("mark", "HQDPDetailActivity").putExtra("mCode", "600519");
		ListView groups = (ListView) Robolectric.buildActivity(EnjoyQZ_Activity.class, stock).setup().get().findViewById(R.id.lv_content);
		Circles.waitForRows(groups, 3);
		assertEquals("长期价值交流", ((TextView) groups.getAdapter().getView(3, null, groups).findViewById(R.id.tv_username)).getText().toString());
		// 隐藏讨论组名称 changes its own setting and keeps the stored name
		ToggleButton showName = forum.findViewById(R.id.tb_set_comm_group);
		// The expected stored value is read before the flip: "1" if the switch was on, "2" if it
		// was off.
		String remark = showName.isChecked() ? "1" : "2";
		showName.setChecked(!showName.isChecked());
		Circles.waitFor(() -> remark.equals(GroupRoomManager.getInstance(Circles.app()).getRoomByFrom("101").getGroup_remark()));
		assertEquals("长期价值交流", GroupRoomManager.getInstance(Circles.app()).getRoomByFrom("101").getGroup_name());

		((ToggleButton) forum.findViewById(R.id.tb_newMsgTip)).setChecked(false);
		// Turning new-message tips off is stored on the room as "2".
		Circles.waitFor(() -> "2".equals(GroupRoomManager.getInstance(Circles.app()).getRoomByFrom("101").getNewMsgTip()));
		forum.findViewById(R.id.tv_jy).performClick();
		// Muting everyone swaps the mute button for the cancel button once the server answers.
		Circles.waitFor(() -> forum.findViewById(R.id.tv_cancle_jy).getVisibility() == View.VISIBLE);
		((ToggleButton) forum.findViewById(R.id.tb_set_xhck)).setChecked(false);
		// All pending answers are awaited so that the reopened page reads settings that were
		// already saved.
		TestSupport.waitForAnswers();

		// 再进管理页：新名称、不接收新消息、全员禁言中；改回原样
		GL_ForumActivity again = openForum(101, "长期价值交流");
		assertFalse(((ToggleButton) again.findViewById(R.id.tb_newMsgTip)).isChecked());
		assertFalse(((ToggleButton) again.findViewById(R.id.tb_set_xhck)).isChecked());
		((ToggleButton) again.findViewById(R.id.tb_set_xhck)).setChecked(true);
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_cancle_jy).getVisibility());
		again.findViewById(R.id.tv_cancle_jy).performClick();
		Circles.waitFor(() -> again.findViewById(R.id.tv_jy).getVisibility() == View.VISIBLE);
		// Each change is undone here (read-info switch on, mute-all cancelled, old name, tips on),
		// so the group is back to its starting state.
		rename(again, "价值投资交流");
		((ToggleButton) again.findViewById(R.id.tb_newMsgTip)).setChecked(true);
		Circles.waitFor(() -> "1".equals(GroupRoomManager.getInstance(Circles.app()).getRoomByFrom("101").getNewMsgTip()));
		TestSupport.waitForAnswers();

		// the page and its switches go over https (they send the token): plain http reaches nothing here
		try (AutoCloseable plain = TestSupport.dropRequests(u -> "http".equals(u.getScheme()) && u.getPath().matches("/(new)?circle/.*"))) {
			GL_ForumActivity tls = openForum(101, "价值投资交流");
			// Off and then on: each pass sets both switches and mute-all to match, and the last
			// pass leaves them on, as they started.
			for (boolean on : new boolean[] { false, true }) {
				((ToggleButton) tls.findViewById(R.id.tb_newMsgTip)).setChecked(on);
				((ToggleButton) tls.findViewById(R.id.tb_set_xhck)).setChecked(on);
				// When turning on, mute-all is cancelled; when turning off, it is set. The wait
				// then expects the opposite button to be visible.
				tls.findViewById(on ? R.id.tv_cancle_jy : R.id.tv_jy).performClick();
				// "1" stands for on and "2" for off, both for the tips and for the read-info
				// setting.
				String value = on ? "1" : "2";
				Circles.waitFor(() -> value.equals(GroupRoomManager.getInstance(Circles.app()).getRoomByFrom("101").getNewMsgTip())
						&& value.equals(GroupRoomManager.getInstance(Circles.app()).getRoomByFrom("101").getSeeinfo())
						&& tls.findViewById(on ? R.id.tv_jy : R.id.tv_cancle_jy).getVisibility() == View.VISIBLE);
				ToggleButton name = tls.findViewById(R.id.tb_set_comm_group);
				String shown = name.isChecked() ? "1" : "2";
				// The name switch is flipped once in each pass, so after two passes it is back
				// where it began.
				name.setChecked(!name.isChecked());
				Circles.waitFor(() -> shown.equals(GroupRoomManager.getInstance(Circles.app()).getRoomByFrom("101").getGroup_remark()));
			}
		}
	}

	@Test
	public void aClearedIntroLeavesThePage() {
		TextView intro = forum.findViewById(R.id.content);
		// The page shows a shortened intro; the wait ends once the loaded intro is in.
		Circles.waitFor(() -> "聊聊长期持...".equals(intro.getText().toString()));
		// Clearing the intro must still save, leave the editor and empty the page text; the
		// original text is then put back.
		editIntro("");
		assertEquals("", intro.getText().toString());
		editIntro("聊聊长期持有的好公司");
		assertEquals("聊聊长期持....", intro.getText().toString());
	}

	/** A saved intro that the server confirms (code 100) with no words of its own still leaves the editor and shows on the page. */
	@Test
	public void anIntroSavedWithAnEmptyServerMessageLeavesThePage() throws Exception {
		TextView intro = forum.findViewById(R.id.content);
		Circles.waitFor(() -> "聊聊长期持...".equals(intro.getText().toString()));
		// This reply answers the intro save with code 100 and an empty message; closing the block
		// restores normal answers.
		try (AutoCloseable saved = TestSupport.answerRequests(u -> u.getPath().endsWith("/newcircle/updateContent"),
				"{\"code\":\"100\",\"Msg\":\"\"}")) {
			editIntro("长线持有");
		}
		// A four-character intro is short enough to be shown in full.
		assertEquals("长线持有", intro.getText().toString());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theEditorsCountTheTextTheyOpenWith() {
		forum.findViewById(R.id.rl_intro).performClick();
		QZ_Intro_Activity intro = Robolectric.buildActivity(QZ_Intro_Activity.class,
				TestSupport.nextStarted(QZ_Intro_Activity.class)).setup().get();
		EditText introBox = (EditText) intro.findViewById(R.id.et_group_intro);
		assertEquals("聊聊长期持有的好公司", introBox.getText().toString());
		// The counter starts from the text the editor opens with: 10 characters of 30.
		assertEquals("10/30", ((TextView) intro.findViewById(R.id.tv_num)).getText().toString());
		// and it takes no more than its counter allows
		introBox.setText("聊聊长期持有的好公司，聊聊长期持有的好公司，聊聊长期持有的好公司，再多五个字");
		// 38 characters are typed (three ten-character phrases, three commas and five more), and
		// only the first 30 are kept.
		assertEquals("聊聊长期持有的好公司，聊聊长期持有的好公司，聊聊长期持有的好", introBox.getText().toString());
		assertEquals("30/30", ((TextView) intro.findViewById(R.id.tv_num)).getText().toString());

		forum.findViewById(R.id.rl_name).performClick();
		QZ_EditGroupName_Activity edit = Robolectric.buildActivity(QZ_EditGroupName_Activity.class,
				TestSupport.nextStarted(QZ_EditGroupName_Activity.class)).setup().get();
		assertEquals("价值投资交流", ((EditText) edit.findViewById(R.id.et_group_name)).getText().toString());
		// The six-character current name opens as 6 of 10.
		assertEquals("6/10", ((TextView) edit.findViewById(R.id.tv_groupname_num)).getText().toString());

		// 创建讨论组: the name page opened again shows the name given and its count
		Intent open = new Intent(Circles.app(), CreateQZActivityEX.class).putExtra("mCode", "");
		CreateQZActivityEX create = Robolectric.buildActivity(CreateQZActivityEX.class, open).setup().get();
		create.findViewById(R.id.rl_groupName).performClick();
		Intent first = TestSupport.nextStarted(QZ_CreateGroupNameActivity.class);
		QZ_CreateGroupNameActivity name = Robolectric.buildActivity(QZ_CreateGroupNameActivity.class, first).setup().get();
		((EditText) name.findViewById(R.id.et_group_name)).setText("长线价值组");
		name.findViewById(R.id.nextStep).performClick();
		shadowOf(create).receiveResult(first, Activity.RESULT_OK, shadowOf(name).getResultIntent());
		create.findViewById(R.id.rl_groupName).performClick();
		QZ_CreateGroupNameActivity again = Robolectric.buildActivity(QZ_CreateGroupNameActivity.class,
				TestSupport.nextStarted(QZ_CreateGroupNameActivity.class)).setup().get();
		assertEquals("长线价值组", ((EditText) again.findViewById(R.id.et_group_name)).getText().toString());
		// The name returned on the first pass is sent back into the editor, so it opens as 5 of
		// 10.
		assertEquals("5/10", ((TextView) again.findViewById(R.id.tv_groupname_num)).getText().toString());
		TestSupport.waitForAnswers();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp")
	public void theSwitchesShowTheirOnOrOffWordWhole() {
		for (int id : new int[] { R.id.tb_set_comm_group, R.id.tb_newMsgTip, R.id.tb_set_xhck }) {
			ToggleButton toggle = forum.findViewById(id);
			// the 开 or 关 of its state fits in the room its background leaves for the word
			assertTrue(toggle.getLayout().getHeight()
					<= toggle.getHeight() - toggle.getTotalPaddingTop() - toggle.getTotalPaddingBottom());
		}
		TestSupport.waitForAnswers(); // the settings page's loads, still on their way, would land in the next test
	}

	/** 讨论组简介: saves the text, and the page gets the editor's result. */
	private void editIntro(String text) {
		forum.findViewById(R.id.rl_intro).performClick();
		Intent open = TestSupport.nextStarted(QZ_Intro_Activity.class);
		QZ_Intro_Activity edit = Robolectric.buildActivity(QZ_Intro_Activity.class, open).setup().get();
		((EditText) edit.findViewById(R.id.et_group_intro)).setText(text);
		edit.findViewById(R.id.ib_next_step).performClick();
		Circles.waitFor(edit::isFinishing);
		// The editor's own result code and intent are fed back to the page, exactly as it set
		// them, so the page updates only if the editor reported success.
		shadowOf(forum).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	@Test
	public void anAvatarSetHereShowsInMyGroups() throws Exception {
		// the camera left with back: no crop follows
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		forum.findViewById(R.id.iv_photo).performClick();
		// The avatar click opens a popup; its photo row is the camera choice.
		shadowOf(Circles.app()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_photo).performClick();
		Intent camera = shadowOf(forum).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancelled camera must start nothing further, such as a crop.
		shadowOf(forum).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(forum).getNextStartedActivityForResult());
		// a photo taken and cropped comes back as "data"
		Intent crop = new Intent("com.android.camera.action.CROP");
		// The crop is started here so that the result below can be matched to it; its "data" extra
		// carries a 120×90 bitmap.
		forum.startActivityForResult(crop, 1001);
		// Plain-http avatar uploads are dropped, so the save toast only shows if the upload goes
		// over https.
		try (AutoCloseable plain = TestSupport.dropRequests(u -> "http".equals(u.getScheme()) && u.getPath().endsWith("/updateImage"))) {
			shadowOf(forum).receiveResult(crop, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)));
			Circles.waitFor(() -> ShadowToast.showedToast("保存成功"));
		}
		// The icon saved locally must match the image that my groups later list for 101.
		String icon = GroupRoomManager.getInstance(Circles.app()).getRoomByFrom("101").getGroup_icon();
		// 我的讨论组 (left menu) lists the group with it
		ListView mine = (ListView) Robolectric.buildActivity(MineTLZActivity.class).setup().get().findViewById(R.id.lv_content);
		Circles.waitForRows(mine, 1);
		Results group = null;
		for (int i = 0; i < mine.getAdapter().getCount(); i++) {
			Object row = mine.getAdapter().getItem(i);
			// The last row that is a Results for group 101 is kept; rows of other types are
			// skipped.
			group = row instanceof Results && ((Results) row).getC_id() == 101 ? (Results) row : group;
		}
		assertEquals(icon, group.getImage());
	}

	@Test
	public void theAddButtonComesBackWhenTheGroupReloadsWithAMemberMore() throws Exception {
		// a group of mine no other test uses, with one member; the + follows him
		int qid = 7000 + (int) (System.currentTimeMillis() % 900);
		joinedElsewhere(qid, 10002, "短线王");
		ActivityController<GL_ForumActivity> controller = Robolectric.buildActivity(GL_ForumActivity.class,
				new Intent(Circles.app(), GL_ForumActivity.class).putExtra("qid", qid)).setup();
		GL_ForumActivity page = controller.get();
		TextView count = page.findViewById(R.id.admin_num);
		// With one joined member plus me, the count reads "2人".
		Circles.waitFor(() -> "2人".equals(count.getText().toString()));
		// 成员 looked at while a third joins (an application accepted on another phone); back, both show
		openMembers(page, 2);
		// Opening the members page sends this page to the background; stopping the controller
		// keeps it there while the third member joins.
		controller.pause().stop();
		joinedElsewhere(qid, 10004, "K线研究员");
		// On return the page must reload: "3人", with avatar slots 3 and 4 visible, one as a member
		// and one as the add button.
		controller.restart().start().resume();
		Circles.waitFor(() -> "3人".equals(count.getText().toString()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.grid_item_iv3).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.grid_item_iv4).getVisibility());
		// Pending answers are awaited so this page's loads don't land in the next test.
		TestSupport.waitForAnswers();
	}

	/** The + of a group opens the friends to invite; a tap on a friend's 互相关注 mark acts on him, as a tap beside it: he is a member already. */
	@Test
	public void aTapOnAFriendsFollowBackMarkActsOnHimWhenInviting() throws Exception {
		Circles.followSeededFriends();
		// Slots 2 to 6 are searched for the add icon, because the add button sits in the first
		// slot after the members; the last slot showing it is used.
		int[] slots = { R.id.grid_item_iv2, R.id.grid_item_iv3, R.id.grid_item_iv4, R.id.grid_item_iv5, R.id.grid_item_iv6 };
		View[] add = { null };
		Circles.waitFor(() -> {
			for (int slot : slots) {
				Drawable d = ((ImageView) forum.findViewById(slot)).getDrawable();
				add[0] = d != null && shadowOf(d).getCreatedFromResId() == R.drawable.add_icon ? forum.findViewById(slot) : add[0];
			}
			return add[0] != null;
		});
		add[0].performClick();
		QZ_EnjoyFriendsActivityEx invite = Robolectric.buildActivity(QZ_EnjoyFriendsActivityEx.class,
				TestSupport.nextStarted(QZ_EnjoyFriendsActivityEx.class)).setup().get();
		ListView friends = (ListView) invite.findViewById(R.id.gz_list);
		Circles.waitForRows(friends, 4);
		View mark = TestSupport.shownRow(friends, 1).findViewById(R.id.each_gz);
		assertEquals(View.VISIBLE, mark.getVisibility());
		// Clearing toasts ensures the message checked next comes from this tap alone.
		ShadowToast.reset();
		TestSupport.tapInList(friends, mark);
		assertEquals("已经加入讨论组", ShadowToast.getTextOfLatestToast());

		// 股海小白 (10003), not in the group, invited: the page hands back whom it invited
		int row = 1;
		// Rows are walked from 1, past the header, to the friend with id 10003.
		while (((com.yc.ai.group.jsonres.gz_list.Results) friends.getAdapter().getItem(row)).getC_id() != 10003) {
			row++;
		}
		com.yc.ai.group.jsonres.gz_list.Results picked = (com.yc.ai.group.jsonres.gz_list.Results) friends.getAdapter().getItem(row);
		TestSupport.tapRow(friends, row);
		invite.findViewById(R.id.btn_commit).performClick();
		Circles.waitFor(invite::isFinishing);
		// The result carries one-element lists of the invited friend's name and image, in the same
		// order.
		assertEquals(java.util.Arrays.asList(picked.getUname()), shadowOf(invite).getResultIntent().getStringArrayListExtra("names"));
		assertEquals(java.util.Arrays.asList(picked.getImage()), shadowOf(invite).getResultIntent().getStringArrayListExtra("images"));
	}

	/** The request of another phone that adds a member to a group. */
	private static void joinedElsewhere(int qid, int uid, String uname) throws Exception {
		// The join is posted directly as a form body, as another device would send it; the names
		// are URL-encoded as UTF-8.
		HttpURLConnection join = (HttpURLConnection) new URL("http://api.example/circle/joinCircle").openConnection();
		join.setDoOutput(true);
		join.getOutputStream().write(("uid=" + uid + "&qid=" + qid + "&name=" + URLEncoder.encode("我的讨论组", "UTF-8")
				+ "&uname=" + URLEncoder.encode(uname, "UTF-8")).getBytes("UTF-8"));
		assertEquals(200, join.getResponseCode());
		// The body is read to the end so that the exchange finishes before the test goes on.
		join.getInputStream().readAllBytes();
	}

	@Test
	public void quitLeavesTheGroupOutOfMyGroups() throws Exception {
		// 我是新能源板块（102）的普通成员：退出后本地的组没了，我的讨论组也不再列出它
		Group_Room_Model room = new Group_Room_Model();
		room.setRoomId("102");
		room.setGroup_name("新能源板块");
		room.setUserId(Integer.toString(Circles.ME));
		// A local room record for 102 is saved as if its chat had been opened; quitting must
		// delete it.
		GroupRoomManager.getInstance(Circles.app()).save_yc_group_room(room);
		GL_ForumActivity page = openForum(102, null);
		// Plain-http quit requests are dropped, so the page only finishes if the quit goes over
		// https.
		try (AutoCloseable plain = TestSupport.dropRequests(u -> "http".equals(u.getScheme()) && u.getPath().endsWith("/quitCircle"))) {
			page.findViewById(R.id.exit_group).performClick();
			Circles.waitFor(page::isFinishing);
		}
		assertTrue(GroupRoomManager.getInstance(Circles.app()).getAllRoomByQid("102").isEmpty());
		// 搜索圈子找到它，点了不再当作我的组打开
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.find_search_et_content)).setText("新能源");
		((LinearLayout) search.findViewById(R.id.find_search_ll_tabs)).getChildAt(4).performClick();
		ListView found = (ListView) search.findViewById(R.id.find_search_lv_result);
		Circles.waitForRows(found, 1);
		// Empties the queue of started activities, so the check after the item click only sees
		// what that click started.
		while (shadowOf(Circles.app()).getNextStartedActivity() != null) {
		}
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		// The found group is no longer mine, so clicking it starts nothing.
		assertNull(shadowOf(Circles.app()).getNextStartedActivity());

		MineQZActivity.shareStockAction(page, "600519", "贵州茅台", "1700.00", "1.20%", "20.15", 0);
		MineQZActivity mine = Robolectric.buildActivity(MineQZActivity.class, TestSupport.nextStarted(MineQZActivity.class)).setup().get();
		ListView groups = (ListView) mine.findViewById(R.id.lv_content);
		Circles.waitForRows(groups, 1);
		// No row, past the header, may still show the group that was quit.
		for (int i = 1; i < groups.getAdapter().getCount(); i++) {
			TextView name = (TextView) groups.getAdapter().getView(i, null, groups).findViewById(R.id.tv_username);
			assertNotEquals("新能源板块", name.getText().toString());
		}
	}
}
