package com.yc.ai.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yc.ai.TestSupport;
import com.yc.ai.R;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.group.model.Group_Room_Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Managing a group I created (101): members and muting, rename, receive switch, quit. */
@RunWith(RobolectricTestRunner.class)
public class CircleManageTest {

	private GL_ForumActivity forum;

	@Before
	public void setUp() {
		Circles.login();
		// 进过讨论组的聊天，本地已有这个组
		Group_Room_Model room = new Group_Room_Model();
		room.setRoomId("101");
		room.setGroup_name("价值投资交流");
		room.setUserId(Integer.toString(Circles.ME));
		GroupRoomManager.getInstance(Circles.app()).save_yc_group_room(room);
		// 讨论组聊天页右上角这样打开管理页
		Intent open = new Intent(Circles.app(), GL_ForumActivity.class).putExtra("qid", 101).putExtra("name", "价值投资交流");
		forum = Robolectric.buildActivity(GL_ForumActivity.class, open).setup().get();
		Circles.waitFor(() -> {
			TextView title = (TextView) forum.findViewById(R.id.tv_title);
			return "价值投资交流".equals(title.getText().toString());
		});
	}

	@Test
	public void membersAreListedAndAMutedMemberIsUnmuted() {
		assertEquals("3", ContactsTabManager.getInstance(Circles.app()).getUserMsg(101, Circles.ME).getContacts_type());
		forum.findViewById(R.id.rl_peopleNum).performClick();
		QZ_NumbersEXActivity numbers = Robolectric.buildActivity(QZ_NumbersEXActivity.class,
				TestSupport.nextStarted(QZ_NumbersEXActivity.class)).setup().get();
		ListView list = (ListView) numbers.findViewById(R.id.lv_numbers);
		Circles.waitForRows(list, 4);
		assertEquals("讨论组成员(4)", ((TextView) numbers.findViewById(R.id.tv_title)).getText().toString());
		// 创建人、管理员在前，普通成员按拼音：短线王(D) 在 K线研究员(K) 前
		assertEquals(Circles.ME, ((GroupNumbersMsg) list.getAdapter().getItem(0)).getUid());
		assertEquals(10086, ((GroupNumbersMsg) list.getAdapter().getItem(1)).getUid());
		assertEquals(10002, ((GroupNumbersMsg) list.getAdapter().getItem(2)).getUid());
		GroupNumbersMsg muted = (GroupNumbersMsg) list.getAdapter().getItem(3);
		assertEquals(10004, muted.getUid());
		assertEquals(1, muted.getIsgad());

		Circles.clickRow(list, 3);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("取消禁言", dialog.getListView().getAdapter().getItem(0));
		shadowOf(dialog).clickOnItem(0);
		Circles.waitFor(() -> muted.getIsgad() == 2);
		assertEquals("2", ContactsTabManager.getInstance(Circles.app()).getUserMsg(101, 10004).getIsgad());
	}

	@Test
	public void renameReceiveSwitchAndQuit() {
		forum.findViewById(R.id.rl_name).performClick();
		QZ_EditGroupName_Activity edit = Robolectric.buildActivity(QZ_EditGroupName_Activity.class,
				TestSupport.nextStarted(QZ_EditGroupName_Activity.class)).setup().get();
		((EditText) edit.findViewById(R.id.et_group_name)).setText("长期价值交流");
		edit.findViewById(R.id.nextStep).performClick();
		Circles.waitFor(edit::isFinishing);
		assertEquals("长期价值交流", GroupRoomManager.getInstance(Circles.app()).getRoomByFrom("101").getGroup_name());

		((ToggleButton) forum.findViewById(R.id.tb_newMsgTip)).setChecked(false);
		Circles.waitFor(() -> "2".equals(GroupRoomManager.getInstance(Circles.app()).getRoomByFrom("101").getNewMsgTip()));

		forum.findViewById(R.id.exit_group).performClick();
		Circles.waitFor(forum::isFinishing);
		assertTrue(GroupRoomManager.getInstance(Circles.app()).getAllRoomByQid("101").isEmpty());
	}
}
