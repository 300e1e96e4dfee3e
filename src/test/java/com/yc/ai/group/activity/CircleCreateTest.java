/*
 * Drives group creation end to end: after login it opens the create page, gets a name through the
 * name page (an empty name is refused), picks one followed friend and one follow-back fan, and
 * commits. It then checks the invite toast, the chat intent for the new group, the stored room,
 * the member slots on the management page and the my-groups list. A second creation shows that
 * groups are listed newest first. Each page is built by hand from the intent the previous page
 * started, and each asynchronous load is awaited with Circles.waitFor or waitForRows.
 */
package com.yc.ai.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.TestSupport;
import com.yc.ai.R;
import com.yc.ai.group.db.manager.GroupRoomManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Creating a discussion group: name it, pick a friend, create, the chat opens and my groups list it. */
@RunWith(RobolectricTestRunner.class)
public class CircleCreateTest {

	@Before
	public void setUp() {
		// Every page below is opened as the signed-in user, so the login has to come before any
		// activity is built.
		Circles.login();
	}

	@Test
	public void createGroupWithAFriendOpensItsChatAndListsIt() throws Exception {
		// Following the seeded people fills the followed list, which is what the wait for four
		// rows below depends on.
		Circles.followSeededFriends();
		// 我的讨论组页的"创建"按钮这样打开创建页
		Intent open = new Intent(Circles.app(), CreateQZActivityEX.class).putExtra("mCode", "");
		// setup() takes the activity through create, start and resume, so the friend list starts
		// loading just as it would on screen.
		CreateQZActivityEX create = Robolectric.buildActivity(CreateQZActivityEX.class, open).setup().get();
		ListView friends = (ListView) create.findViewById(R.id.gz_list);
		// Rows are read and tapped by position below, so the test waits until four data rows have
		// arrived.
		Circles.waitForRows(friends, 4);

		// 名称：空名称被拒绝，合规的名称带回创建页
		create.findViewById(R.id.rl_groupName).performClick();
		// Robolectric only records the started intent, so the test builds the name page itself
		// from that exact intent; the same intent is needed later to route the result.
		Intent nameIntent = TestSupport.nextStarted(QZ_CreateGroupNameActivity.class);
		QZ_CreateGroupNameActivity name = Robolectric.buildActivity(QZ_CreateGroupNameActivity.class, nameIntent).setup().get();
		name.findViewById(R.id.nextStep).performClick();
		// With an empty name, the page stays open and shows the 2–10 character rule instead of
		// returning.
		assertFalse(name.isFinishing());
		assertEquals("名称长度2-10字", ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.et_group_name)).setText("长线价值组");
		name.findViewById(R.id.nextStep).performClick();
		assertTrue(name.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
		// The name page's result is handed back by hand, as the framework would do when the page
		// finishes, so the create page receives the chosen name.
		shadowOf(create).receiveResult(nameIntent, Activity.RESULT_OK, shadowOf(name).getResultIntent());
		// The five-character name is shown as its first three characters plus "...": "长线价值组"
		// becomes "长线价...".
		assertEquals("长线价...", ((TextView) create.findViewById(R.id.tv_names)).getText().toString());

		// 选第一个关注的人（列表第 0 行是下拉头部），点在他的"互相关注"上也选中
		View mark = TestSupport.shownRow(friends, 1).findViewById(R.id.each_gz);
		// The follow-back mark must be visible on the first data row, because the tap goes to the
		// mark itself, not to the row.
		assertEquals(View.VISIBLE, mark.getVisibility());
		TestSupport.tapInList(friends, mark);
		Button commit = (Button) create.findViewById(R.id.btn_commit);
		// The commit label counts the selected people, so one selection reads "创建(1)".
		assertEquals("创建(1)", commit.getText().toString());
		// a fan who follows back (his row shows 互相关注) is picked with a tap on his name as well
		create.findViewById(R.id.btn_myfans).performClick();
		// it lists my fans in place of the people I follow
		Circles.waitFor(() -> friends.getAdapter().getCount() - friends.getHeaderViewsCount() - friends.getFooterViewsCount() == 2);
		assertEquals("赵磊", ((TextView) friends.getAdapter().getView(1, null, friends).findViewById(R.id.tv_name)).getText().toString());
		// A one-element array lets the lambda record the row it finds, because a local variable
		// captured by a lambda cannot be reassigned.
		int[] fan = { -1 };
		// Every position is scanned until a row shows the wanted fan with his follow-back mark
		// visible; if several rows match, the last one wins.
		Circles.waitFor(() -> {
			for (int i = 0; i < friends.getAdapter().getCount(); i++) {
				View row = friends.getAdapter().getView(i, null, friends);
				TextView n = (TextView) row.findViewById(R.id.tv_name);
				if (n != null && "短线王".contentEquals(n.getText()) && row.findViewById(R.id.each_gz).getVisibility() == View.VISIBLE) {
					fan[0] = i;
				}
			}
			return fan[0] >= 0;
		});
		// The tap lands on the fan's name; the count rising to 2 shows the earlier pick survived
		// the switch between the two lists.
		TestSupport.tapInList(friends, TestSupport.shownRow(friends, fan[0]).findViewById(R.id.tv_name));
		assertEquals("创建(2)", commit.getText().toString());
		commit.performClick();

		// Creation finishes asynchronously, so the test waits until some activity start has been
		// queued before it reads the toast or the intent.
		Circles.waitFor(() -> shadowOf(Circles.app()).peekNextStartedActivity() != null);
		// the picked friend and fan were invited before the chat opened
		assertEquals("邀请已发出", ShadowToast.getTextOfLatestToast());
		Intent chat = TestSupport.nextStarted(Fragment_ChatActivity.class);
		// The chat opens on group 9001, and the same id, as a string, keys the room record read on
		// the next line.
		assertEquals(9001, chat.getIntExtra("qid", 0));
		assertEquals("长线价值组", chat.getStringExtra("name"));
		assertEquals("长线价值组", GroupRoomManager.getInstance(Circles.app()).getRoomByFrom("9001").getGroup_name());
		// its management page shows one slot a member and the add button, no empty members
		GL_ForumActivity forum = Robolectric.buildActivity(GL_ForumActivity.class,
				new Intent(Circles.app(), GL_ForumActivity.class).putExtra("qid", 9001)).setup().get();
		// Six member slots plus the add button; the wait below counts how many of these are
		// visible.
		int[] slots = { R.id.grid_item_iv1, R.id.grid_item_iv2, R.id.grid_item_iv3, R.id.grid_item_iv4,
				R.id.grid_item_iv5, R.id.grid_item_iv6, R.id.grid_item_add };
		Circles.waitFor(() -> {
			String count = ((TextView) forum.findViewById(R.id.admin_num)).getText().toString();
			int shown = 0;
			for (int slot : slots) {
				shown += forum.findViewById(slot).getVisibility() == android.view.View.VISIBLE ? 1 : 0;
			}
			// The count text ends in "人". Visible slots must equal members plus one for the add
			// button, capped at 7: "3人" expects 4 visible, and "8人" expects 7.
			return count.endsWith("人") && shown == Math.min(Integer.parseInt(count.replace("人", "")) + 1, 7);
		});

		// 我的讨论组里有了这个组
		MineQZActivity.shareStockAction(create, "600519", "贵州茅台", "1700.00", "1.20%", "20.15", 0);
		MineQZActivity mine = Robolectric.buildActivity(MineQZActivity.class, TestSupport.nextStarted(MineQZActivity.class)).setup().get();
		ListView groups = (ListView) mine.findViewById(R.id.lv_content);
		Circles.waitForRows(groups, 1);
		// Position 1 is read as the first group, the position after the list's header.
		TextView first = (TextView) groups.getAdapter().getView(1, null, groups).findViewById(R.id.tv_username);
		assertEquals("长线价值组", first.getText().toString());

		// a second group is one of its own, listed beside the first
		CreateQZActivityEX second = Robolectric.buildActivity(CreateQZActivityEX.class, open).setup().get();
		ListView people = (ListView) second.findViewById(R.id.gz_list);
		Circles.waitForRows(people, 4);
		second.findViewById(R.id.rl_groupName).performClick();
		Intent secondName = TestSupport.nextStarted(QZ_CreateGroupNameActivity.class);
		QZ_CreateGroupNameActivity named = Robolectric.buildActivity(QZ_CreateGroupNameActivity.class, secondName).setup().get();
		((EditText) named.findViewById(R.id.et_group_name)).setText("短线交流组");
		named.findViewById(R.id.nextStep).performClick();
		shadowOf(second).receiveResult(secondName, Activity.RESULT_OK, shadowOf(named).getResultIntent());
		// One tap on the first data row is enough for commit to have someone to invite.
		TestSupport.tapRow(people, 1);
		second.findViewById(R.id.btn_commit).performClick();
		Circles.waitFor(() -> shadowOf(Circles.app()).peekNextStartedActivity() != null);
		// The second group is expected to get its own id, 9002, rather than reuse 9001.
		assertEquals(9002, TestSupport.nextStarted(Fragment_ChatActivity.class).getIntExtra("qid", 0));
		MineQZActivity.shareStockAction(second, "600519", "贵州茅台", "1700.00", "1.20%", "20.15", 0);
		ListView both = (ListView) Robolectric.buildActivity(MineQZActivity.class, TestSupport.nextStarted(MineQZActivity.class))
				.setup().get().findViewById(R.id.lv_content);
		Circles.waitForRows(both, 2);
		// The newer group comes first and the earlier one follows it, so both are listed
		// separately.
		assertEquals("短线交流组", ((TextView) both.getAdapter().getView(1, null, both).findViewById(R.id.tv_username)).getText().toString());
		assertEquals("长线价值组", ((TextView) both.getAdapter().getView(2, null, both).findViewById(R.id.tv_username)).getText().toString());
	}
}
