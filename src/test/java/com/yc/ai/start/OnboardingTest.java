/*
 * Covers the pages shown after registering: choosing boards on AttentionActivity and submitting a
 * code on InvitationCodeActivity. A logged-in user is set up before each test, and each page is
 * built directly, tapped, then waited on until it finishes. The checks cover the next activity
 * started and the values the pages store through PersistenceOperRecord and AppConfig.
 */
package com.yc.ai.start;

import static com.yc.ai.TestSupport.click;
import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.TestSupport.type;
import static com.yc.ai.start.Screens.waitFor;
import static com.yc.ai.start.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.start.biz.PersistenceOperRecord;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.ui.AttentionActivity;
import com.yc.ai.start.ui.ImproveActivity;
import com.yc.ai.start.ui.InvitationCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3, the pages after registering: boards to follow, invitation codes. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

	@Before
	public void login() {
		// Each page submits its data for the logged-in user, so every test needs a login first.
		TestSupport.loginUser();
	}

	@Test
	public void chosenBoardsAreSubmittedAndTheProfilePageOpens() {
		AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
		GridView grid = (GridView) attention.findViewById(R.id.gridview);
		// Tiles 0 and 3 are chosen, so two boards are submitted.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		// a chosen board drawn again, in a tile the grid recycles, still shows as chosen
		View tile = grid.getAdapter().getView(3, grid.getAdapter().getView(1, null, grid), grid);
		// Tile 3 is drawn into the view made for tile 1, so a reused view must still show the
		// chosen background, gridview_bg4.
		assertEquals(R.drawable.gridview_bg4, shadowOf(tile.getBackground()).getCreatedFromResId());
		click(attention, R.id.ib_next_step);

		waitFor(attention::isFinishing);
		nextStarted(ImproveActivity.class);
		UILApplication app = UILApplication.getInstance();
		// After the submit, the record for index 0 reads 1 and the recommend step is 1, compared
		// with 3 after an invitation code.
		assertEquals(1, PersistenceOperRecord.readSelectModle(app, 0));
		assertEquals(1, AppConfig.getRecommendStep(app));
	}

	@Test
	public void anInvitationCodeIsSubmittedAndTheMainTabsOpen() {
		InvitationCodeActivity page = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
		// Commit stays disabled until a code is typed, and the four characters of "A8K2" enable
		// it.
		assertFalse(page.findViewById(R.id.bt_commit).isEnabled());
		type(page, R.id.et_invitation_code, "A8K2");
		assertTrue(page.findViewById(R.id.bt_commit).isEnabled());
		click(page, R.id.bt_commit);

		waitFor(page::isFinishing);
		nextStarted(MainTabActivity.class);
		assertEquals(3, AppConfig.getRecommendStep(UILApplication.getInstance()));
	}

	@Test
	public void aWrongCodeShowsTheServersMessageAndAShortOneIsNotSent() {
		InvitationCodeActivity page = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
		// A two-character code is refused locally with invitation_code_error, so the toast is read
		// at once without waiting.
		type(page, R.id.et_invitation_code, "AB");
		click(page, R.id.bt_commit);
		assertEquals(page.getString(R.string.invitation_code_error), ShadowToast.getTextOfLatestToast());

		// Four characters pass the local check, so this code reaches the server, which refuses it.
		type(page, R.id.et_invitation_code, "ZZ99");
		click(page, R.id.bt_commit);
		waitForToast("邀请码无效");
		// A refused code leaves the page open.
		assertFalse(page.isFinishing());
	}
}
