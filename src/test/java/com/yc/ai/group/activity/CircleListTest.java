/*
 * Covers three flows after login: sharing a stock into one of my groups, where the confirm page's
 * send fails without a chat connection; finding a stock's groups from its detail page and applying
 * to join one; and agreeing to a stored join application so that the applicant appears among the
 * members. Each page is built with Robolectric from the intent the previous step started, and
 * asynchronous loads are awaited through Circles.waitFor and waitForRows.
 */
package com.yc.ai.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.TestSupport;
import com.yc.ai.R;
import com.yc.ai.group.activity.msg.MessageMainActivity;
import com.yc.ai.group.db.save.QZDBSave;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.hq.ui.HQDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My groups (sharing a stock into one), joining a group from a stock's detail, and agreeing to an application to join mine. */
@RunWith(RobolectricTestRunner.class)
public class CircleListTest {

	@Before
	public void setUp() {
		Circles.login();
	}

	@Test
	public void shareAStockIntoOneOfMyGroups() {
		// A bare activity is enough to launch from; shareStockAction only needs a context to start
		// my groups.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		MineQZActivity.shareStockAction(from, "600519", "贵州茅台", "1700.00", "1.20%", "20.15", 0);
		MineQZActivity mine = Robolectric.buildActivity(MineQZActivity.class, TestSupport.nextStarted(MineQZActivity.class)).setup().get();
		ListView groups = (ListView) mine.findViewById(R.id.lv_content);
		Circles.waitForRows(groups, 1);
		// The group is found by its name rather than by position, starting at 1 to skip the
		// header; row stays -1 if no group matches.
		int row = -1;
		for (int i = 1; i < groups.getAdapter().getCount(); i++) {
			TextView name = (TextView) groups.getAdapter().getView(i, null, groups).findViewById(R.id.tv_username);
			if ("价值投资交流".equals(name.getText().toString())) {
				row = i;
			}
		}
		assertTrue(row > 0);
		TestSupport.tapRow(groups, row);

		Intent confirmIntent = TestSupport.nextStarted(ConfirmSCActivity.class);
		// The confirm page receives the stock code under MineQZActivity's SEND_STOCK_CODE key.
		assertEquals("600519", confirmIntent.getStringExtra(MineQZActivity.SEND_STOCK_CODE));
		ConfirmSCActivity confirm = Robolectric.buildActivity(ConfirmSCActivity.class, confirmIntent).setup().get();
		// The title joins the stock name and its code with nothing between them.
		assertEquals("贵州茅台600519", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
		((EditText) confirm.findViewById(R.id.et_content)).setText("看好");
		confirm.findViewById(R.id.tv_ok).performClick();
		assertTrue(confirm.isFinishing());
		// no chat connection in this test: nothing is sent, so the share is not reported done and my groups stay open
		assertFalse(mine.isFinishing());
		// The toast gives the reason the share failed.
		assertEquals("未连接聊天服务器，分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applyToJoinAGroupOfTheStock() {
		// 个股详情页右上角的讨论组
		HQDetailActivity.startAction(Robolectric.buildActivity(Activity.class).setup().get(), "600519.SH", "贵州茅台");
		// The right-hand text of the detail page opens the stock's group list.
		Robolectric.buildActivity(HQDetailActivity.class, TestSupport.nextStarted(HQDetailActivity.class)).setup().get()
				.findViewById(R.id.tv_right_text).performClick();
		// The opening intent is kept so the list page can be rebuilt with it later.
		Intent open = TestSupport.nextStarted(EnjoyQZ_Activity.class);
		EnjoyQZ_Activity enjoy = Robolectric.buildActivity(EnjoyQZ_Activity.class, open).setup().get();
		ListView groups = (ListView) enjoy.findViewById(R.id.lv_content);
		Circles.waitForRows(groups, 3);
		// 贵州茅台价值派 shows its picture; 茅台短线交流, shown next in the same row, the placeholder
		View first = groups.getAdapter().getView(1, null, groups);
		ImageView icon = first.findViewById(R.id.iv_icon);
		Circles.waitFor(() -> icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.group_default_icon);
		// The first row's view is passed as convertView for the next item, so the recycled icon
		// must be reset to the placeholder instead of keeping the previous picture.
		groups.getAdapter().getView(2, first, groups);
		assertEquals(R.drawable.group_default_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// 已加入的组不能再申请
		TextView joined = (TextView) groups.getAdapter().getView(3, null, groups).findViewById(R.id.btn_sqjr);
		assertEquals("已加入", joined.getText().toString());

		TextView apply = (TextView) groups.getAdapter().getView(1, null, groups).findViewById(R.id.btn_sqjr);
		assertEquals("申请", apply.getText().toString());
		apply.performClick();
		// EnjoyQZAdapter gives the loading box its words as a title; the box has no title bar
		Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(box.isShowing());
		assertEquals("加入请求已发出", ((TextView) box.findViewById(R.id.common_loading_text)).getText().toString());
		// Each check rebuilds the row view, so it reflects the adapter's data once the application
		// is recorded.
		Circles.waitFor(() -> "已申请".equals(((TextView) groups.getAdapter().getView(1, null, groups)
				.findViewById(R.id.btn_sqjr)).getText().toString()));

		// 再打开，仍是已申请
		EnjoyQZ_Activity again = Robolectric.buildActivity(EnjoyQZ_Activity.class, open).setup().get();
		ListView list = (ListView) again.findViewById(R.id.lv_content);
		Circles.waitForRows(list, 3);
		assertEquals("已申请", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.btn_sqjr)).getText().toString());

		// 另一只股票（浦发银行）的讨论组页不列茅台的组
		EnjoyQZ_Activity pufa = Robolectric.buildActivity(EnjoyQZ_Activity.class, new Intent(open).putExtra("mCode", "600000.SH")).setup().get();
		// With no groups for that stock, the empty view is shown.
		Circles.waitFor(() -> pufa.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void agreeingToAnApplicationAddsTheApplicantToTheMembers() throws Exception {
		Circles.dropSingletons();
		// 股海新人（10009）申请加入我建的长线价值组（9001）：在消息页同意，成员页里就有了他
		QZDBSave.getInstance(Circles.app()).saveEnjoyGroup("{\"sender\":10009,\"event\":1813,\"timestamp\":1733900000,"
				+ "\"data\":{\"qid\":\"9001\",\"title\":\"长线价值组\",\"image\":\"\",\"uid\":\"10009\",\"uname\":\"股海新人\"}}");
		MessageMainActivity messages = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.chat_msg_list);
		Circles.waitFor(() -> list.getAdapter().getCount() > 0);
		// The last row whose type is "1813" is chosen; the agree button is taken from that row.
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("1813".equals(((MineMsgModel) list.getAdapter().getItem(i)).getTypes())) {
				row = i;
			}
		}
		Button agree = (Button) list.getAdapter().getView(row, null, list).findViewById(R.id.btn_accept);
		assertEquals("同意", agree.getText().toString());
		agree.performClick();
		// Agreeing completes asynchronously; the button's label changes once the reply has been
		// applied.
		Circles.waitFor(() -> "已同意".equals(agree.getText().toString()));

		Intent open = new Intent(Circles.app(), QZ_NumbersEXActivity.class).putExtra("qid", 9001).putExtra("name", "长线价值组");
		ListView members = (ListView) Robolectric.buildActivity(QZ_NumbersEXActivity.class, open).setup().get()
				.findViewById(R.id.lv_numbers);
		// At least two members (me and the applicant) are expected before the list is searched.
		Circles.waitForRows(members, 2);
		boolean listed = false;
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			// |= keeps the flag true once any row has the applicant's uid, 10009.
			listed |= ((GroupNumbersMsg) members.getAdapter().getItem(i)).getUid() == 10009;
		}
		assertTrue(listed);
	}
}
