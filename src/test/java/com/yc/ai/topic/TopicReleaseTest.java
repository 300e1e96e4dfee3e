/*
 * Drives the post-writing screens end to end in Robolectric: each test builds activities from
 * intents, clicks or touches their views, and then checks what the feed, detail pages, drafts and
 * 我的帖子 show afterwards. Activities are not launched by startActivity here, so each test takes the
 * recorded intent with nextStarted, builds the next screen from it, and hands a picker's result
 * back to the form with receiveResult. ReleaseActivity keeps picked friends, picked stocks and the
 * column id in static fields that every form shares, and several tests check how those survive
 * other forms opening and closing. Server answers arrive asynchronously, so results are polled
 * with waitFor, waitForRows or waitForAnswers rather than read at once.
 */
package com.yc.ai.topic;

import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.TestSupport.row;
import static com.yc.ai.topic.TopicFlow.rowWith;
import static com.yc.ai.topic.TopicFlow.text;
import static com.yc.ai.topic.TopicFlow.waitFor;
import static com.yc.ai.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.group.activity.QZ_NumbersEXActivity;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.mine.activity.Mine_EditUserNameActivity;
import com.yc.ai.mine.activity.Mine_TZActivity;
import com.yc.ai.mine.activity.SettingActivity;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.UserInfoCacheManager;
import com.yc.ai.topic.activity.AskReleaseActivity;
import com.yc.ai.topic.activity.DraftActivity;
import com.yc.ai.topic.activity.FriendListActivity;
import com.yc.ai.topic.activity.MainActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.StockListActivity;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.entity.FriendEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.mainwidget.HotterView;
import com.yc.ai.topic.mainwidget.TopicHeadView;
import com.yc.ai.topic.widget.SwipeListView;
import com.yc.ai.find.activity.SearchActivity;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.hq.db.HQDBStockListManager;
import com.yc.ai.hq.service.DownloadStockService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 3: writing a post (text, @friend) that then shows in the feed; drafts; empty posts. */
@RunWith(RobolectricTestRunner.class)
public class TopicReleaseTest {

	/**
	 * Steps depend on their order: the nickname and picture saved at the start are what the new
	 * post's feed row and detail page are later checked against, and the detail screen opened near
	 * the end is reused to collect the post as another account.
	 */
	@Test
	public void writtenPostShowsInTheFeed() {
		// the author goes by the nickname and the picture last given
		TestSupport.loginUser();
		// rename waits for the name editor to finish, so the new nickname has been handled before
		// the picture is set and the feed is read.
		rename("复盘的人");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// External storage is reported mounted before the crop result is delivered, so the
		// settings screen handles that result with storage available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The crop screen never runs: startActivityForResult only records the intent, and
		// receiveResult returns a 300×200 bitmap under "data" as if the crop had produced it. The
		// feed check later needs that 3:2 shape.
		Intent crop = new Intent("com.android.camera.action.CROP");
		settings.startActivityForResult(crop, 1001);
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
		// The save answers asynchronously, so its success toast is polled for instead of being
		// read right away.
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// my group's member list shows me with it (creator first)
		ListView members = (ListView) Robolectric.buildActivity(QZ_NumbersEXActivity.class, new Intent(TopicFlow.app(),
				QZ_NumbersEXActivity.class).putExtra("qid", 101).putExtra("name", "价值投资交流")).setup().get().findViewById(R.id.lv_numbers);
		// The member rows come from the server; the first row is the group's creator, and its
		// image must equal the one just saved for the logged-in user.
		waitForRows(members, 4);
		assertEquals(UILApplication.getInstance().getUserInfo().getImage(), ((GroupNumbersMsg) members.getAdapter().getItem(0)).getImage());
		MainActivity topic = TopicFlow.openTopicTab();
		ListView feed = (ListView) topic.findViewById(R.id.topic_main_listview);
		waitForRows(feed, 11);
		// The release button only records an intent; nextStarted takes it and the form is built by
		// hand. The controller is kept so the form can later be paused, stopped and resumed.
		topic.findViewById(R.id.topic_main_release_btn).performClick();
		Intent releaseIntent = nextStarted(ReleaseActivity.class);
		ActivityController<ReleaseActivity> releaseScreen = Robolectric.buildActivity(ReleaseActivity.class, releaseIntent).setup();
		ReleaseActivity release = releaseScreen.get();

		// an empty post is refused
		release.findViewById(R.id.topic_release_send_btn).performClick();
		// With both title and content empty, sending shows the warning toast and the form stays
		// open.
		assertEquals(release.getString(R.string.tz_context_title_null_warning), ShadowToast.getTextOfLatestToast());
		assertFalse(release.isFinishing());

		// the title counts down from 50 (a Chinese character counts whole) and stops at 50 of them
		EditText titleEt = (EditText) release.findViewById(R.id.topic_release_title_et);
		// Sixty appends of one Chinese character: the title stops at 50 characters and the counter
		// reads 0, since each of them takes a whole unit of the 50.
		for (int i = 0; i < 60; i++) {
			titleEt.append("涨");
		}
		assertEquals(50, titleEt.length());
		assertEquals("0", ((TextView) release.findViewById(R.id.topic_release_title_count_tv)).getText().toString());
		// a letter counts half: 100 of them fill it, and one more is refused, not the title cut to 50
		titleEt.setText("");
		// A letter counts half a unit, so 100 letters use all 50 units; the 101st append is
		// refused, and the length stays 100 instead of being cut to 50.
		for (int i = 0; i < 101; i++) {
			titleEt.append("a");
		}
		assertEquals(100, titleEt.length());
		// The title is cleared so the counting checks above cannot limit the text entered later.
		titleEt.setText("");

		// @friend: pick one in the friend list; the name is added to the text
		release.findViewById(R.id.iv_release_add_friends_btn).performClick();
		// The friend picker is built from the recorded intent; its rows are the account's follows
		// as loaded from the server.
		Intent friendIntent = nextStarted(FriendListActivity.class);
		FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, friendIntent).setup().get();
		ListView friendList = (ListView) friends.findViewById(R.id.country_lvcountry);
		// the account's follows (other tests change them): the first is picked
		waitForRows(friendList, 1);
		// The name is read from row 0 before tapping, because the follows differ between runs and
		// the expected mention must match whoever comes first.
		String friend = ((FriendEntity) friendList.getAdapter().getItem(0)).getUsername();
		TestSupport.tapRow(friendList, 0);
		friends.findViewById(R.id.stock_send_btn).performClick();
		assertTrue(friends.isFinishing());
		// The picker's own recorded result code and intent are handed back to the form as if the
		// picker had returned.
		shadowOf(release).receiveResult(friendIntent, shadowOf(friends).getResultCode(),
				shadowOf(friends).getResultIntent());
		EditText content = (EditText) release.findViewById(R.id.topic_release_content_et);
		// The form inserts "@name " into the content and keeps the pick in the static friendLists
		// list.
		assertEquals("@" + friend + " ", content.getText().toString());
		assertEquals(1, ReleaseActivity.friendLists.size());
		// a look at another form (a draft opened from 草稿箱) and back: this post keeps its friend
		releaseScreen.pause().stop();
		Robolectric.buildActivity(ReleaseActivity.class, new Intent(TopicFlow.app(), ReleaseActivity.class)).setup().pause().stop().destroy();
		releaseScreen.restart().start().resume();
		assertEquals(1, ReleaseActivity.friendLists.size());

		// The title from TopicFlow.unique is what rowWith later searches for in the feed and in
		// 我的帖子, so rows left by earlier runs do not match.
		String title = TopicFlow.unique("今天的复盘笔记");
		// $stock: pick one in the stock list, which the start's stock download fills
		TopicFlow.runStartedServices(DownloadStockService.class);
		// both downloads have finished and the A shares are in the stock library
		waitFor(() -> new HQDBStockListManager().queryAll().stream()
				.anyMatch(stock -> "贵州茅台".equals(stock.getStockName())));
		// The stock picker lists the stock library filled by the download service run just above;
		// the wait polls the database until the stock to be picked is stored.
		release.findViewById(R.id.iv_release_add_stock_btn).performClick();
		Intent stockIntent = nextStarted(StockListActivity.class);
		StockListActivity stocks = Robolectric.buildActivity(StockListActivity.class, stockIntent).setup().get();
		ListView stockList = (ListView) stocks.findViewById(R.id.country_lvcountry);
		// More than ten rows are needed for the eleven taps below.
		waitFor(() -> stockList.getAdapter() != null && stockList.getAdapter().getCount() > 10);
		// ten at most: an eleventh is refused, and the ten can still be taken off again
		for (int i = 0; i <= 10; i++) {
			// Rows 0 to 10 make eleven taps; the first ten are accepted and the eleventh shows the
			// limit warning.
			TestSupport.tapRow(stockList, i);
		}
		assertTrue(ShadowToast.showedToast(stocks.getString(R.string.stock_limit_warning)));
		// Tapping the first ten rows again unticks every one of them, so only the stock tapped
		// next is picked when the list is sent.
		for (int i = 0; i < 10; i++) {
			TestSupport.tapRow(stockList, i);
		}
		// rowWith finds the chosen stock's row by its name, wherever it sorts in the list.
		TestSupport.tapRow(stockList, rowWith(stockList, "贵州茅台"));
		stocks.findViewById(R.id.stock_send_btn).performClick();
		// The stock list's result is relayed by hand in the same way as the friend picker's.
		shadowOf(release).receiveResult(stockIntent, shadowOf(stocks).getResultCode(),
				shadowOf(stocks).getResultIntent());
		// The stock goes into the content as "$name$" after the friend mention, and the static
		// stockLists keeps its code.
		assertEquals("@" + friend + " $贵州茅台$", content.getText().toString());
		assertEquals("600519.SH", ReleaseActivity.stockLists.get(0).getCodeStr());

		((EditText) release.findViewById(R.id.topic_release_title_et)).setText(title);
		// The text mixes a comma-grouped number and a web address; the detail page must show the
		// number intact and make the address one of its links.
		content.append("明天看好券商板块,目标1,000点 http://www.sse.example/notice/600000.html");
		// The toast count is read before sending, so the check afterwards proves exactly one new
		// toast, the server's success message.
		int toasts = ShadowToast.shownToastCount();
		release.findViewById(R.id.topic_release_send_btn).performClick();
		waitFor(release::isFinishing);
		// the server's 发帖成功 shows once
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());

		// back on the feed, a refresh lists the new post first
		topic.findViewById(R.id.topic_main_title_layout).performClick();
		// Row 0 of the feed is its head view, so the newest post is row 1; the refresh answers
		// asynchronously, hence the poll.
		waitFor(() -> text(row(feed, 1)).contains(title));
		assertTrue(text(row(feed, 1)).contains("明天看好券商板块"));
		assertTrue(text(row(feed, 1)).contains("复盘的人"));
		// Width × 2 equal to height × 3 means a 3:2 picture, like the 300×200 bitmap saved in
		// settings (600 = 600); the ratio still holds when the image is scaled evenly, so the row
		// is showing the author's new picture.
		ImageView logo = (ImageView) row(feed, 1).findViewById(R.id.ci_essence_logo);
		waitFor(() -> logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() * 2
				== ((BitmapDrawable) logo.getDrawable()).getBitmap().getHeight() * 3);
		// and opens as written
		row(feed, 1).performClick();
		TzDetailActivity detail = TopicFlow.open(TzDetailActivity.class);
		TextView detailText = (TextView) detail.findViewById(R.id.theme_tz_des_tv);
		waitFor(() -> detailText.getText().toString().contains("明天看好券商板块"));
		assertTrue(detailText.getText().toString().contains("明天看好券商板块,目标1,000点"));
		assertEquals(title, ((TextView) detail.findViewById(R.id.theme_tz_title_tv)).getText().toString());
		assertEquals("复盘的人", ((TextView) detail.findViewById(R.id.theme_tz_user_name)).getText().toString());
		// where the picked friend and stock and the web address are links
		android.text.Spanned des = (android.text.Spanned) detailText.getText();
		// Three clickable spans: the friend mention, the stock and the web address.
		assertEquals(3, des.getSpans(0, des.length(), android.text.style.ClickableSpan.class).length);
		// and the picked friend and stock are links in 我的帖子 too
		ListView mine = ((PullToRefreshListView) Robolectric.buildActivity(Mine_TZActivity.class).setup().get()
				.findViewById(R.id.lv_content)).getRefreshableView();
		// rowWith throws AssertionError while no row holds the title; the lambda turns that into
		// false so waitFor keeps polling until 我的帖子 has loaded the post.
		waitFor(() -> {
			try {
				return rowWith(mine, title) >= 0;
			} catch (AssertionError notYet) {
				return false;
			}
		});
		android.text.Spanned summary = (android.text.Spanned) ((TextView) row(mine, rowWith(mine, title))
				.findViewById(R.id.header_tz_des_tv)).getText();
		// The summary in 我的帖子 has two links, the friend and the stock; the web address is not one
		// of them here.
		assertEquals(2, summary.getSpans(0, summary.length(), android.text.style.ClickableSpan.class).length);

		// another account on the phone collects it, and it opens collected for him
		UserEntity other = UILApplication.getInstance().getUserInfo();
		// The stored user gets another cid, is written to the cache and read back, so the app then
		// acts as a second account on the same phone.
		other.setCid(20002);
		UserInfoCacheManager.writeUserInfo(detail, other);
		UILApplication.getInstance().readUserInfo();
		detail.findViewById(R.id.tv_bottom_fav_img).performClick();
		// waitForAnswers lets the collect request finish before a fresh detail screen is built
		// from the same intent; its favourite view's "selected" tag marks the post as collected
		// for this account.
		TestSupport.waitForAnswers();
		TzDetailActivity his = Robolectric.buildActivity(TzDetailActivity.class, detail.getIntent()).setup().get();
		waitFor(() -> "selected".equals(his.findViewById(R.id.tv_bottom_fav_img).getTag()));
	}

	/**
	 * Saves a nickname through the name editor and returns only once the editor has finished.
	 */
	private static void rename(String nickname) {
		Mine_EditUserNameActivity name = Robolectric.buildActivity(Mine_EditUserNameActivity.class).setup().get();
		((EditText) name.findViewById(R.id.et_group_name)).setText(nickname);
		name.findViewById(R.id.ib_next_step).performClick();
		waitFor(name::isFinishing);
	}

	/** A post the server refuses as sent with a login no longer valid (102) asks to log in again. */
	@Test
	public void aPostRefusedForAnExpiredLoginAsksToLogInAgain() throws Exception {
		// Title and content are both filled in, so sending gets past the empty-post check and
		// reaches the server.
		TestSupport.loginUser();
		ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class,
				new Intent(TopicFlow.app(), ReleaseActivity.class).putExtra("from", "release")).setup().get();
		((EditText) release.findViewById(R.id.topic_release_title_et)).setText("标题");
		((EditText) release.findViewById(R.id.topic_release_content_et)).setText("内容");
		// Inside the try block, requests whose path ends with the posts endpoint are answered with
		// code 102; closing the resource ends that override once the failure toast has shown.
		try (AutoCloseable refused = TestSupport.answerRequests(uri -> uri.getPath().endsWith("/newpost/posts"),
				"{\"code\":\"102\",\"Msg\":\"登录已失效\"}")) {
			release.findViewById(R.id.topic_release_send_btn).performClick();
			waitFor(() -> ShadowToast.showedToast(release.getString(R.string.topic_release_failed)));
		}
		// After the refusal a dialog is left showing, and its login button is clicked.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_try_login).performClick();
	}

	/**
	 * A draft saved on leaving the form must reopen with its title and text, show a delete button
	 * when swiped, and disappear when deleted; the later tests that delete their own drafts keep
	 * this draft count at one.
	 */
	@Test
	public void leavingUnsentSavesADraftThatReopens() {
		ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class,
				new Intent(TopicFlow.app(), ReleaseActivity.class).putExtra("from", "release")).setup().get();
		((EditText) release.findViewById(R.id.topic_release_title_et)).setText("草稿标题");
		EditText content = (EditText) release.findViewById(R.id.topic_release_content_et);
		// copy in the post editor reaches the clipboard; paste inserts it at the cursor
		content.setText("的内容");
		// All of "的内容" is copied, the field is replaced with "还没写完", the cursor is put at the end,
		// and the paste there gives "还没写完的内容".
		content.selectAll();
		content.onTextContextMenuItem(android.R.id.copy);
		content.setText("还没写完");
		content.setSelection(content.length());
		content.onTextContextMenuItem(android.R.id.paste);
		assertEquals("还没写完的内容", content.getText().toString());
		// Leaving asks whether to save; the positive button saves the draft, and idling the main
		// looper runs the queued work before the form is checked as finishing.
		release.findViewById(R.id.topic_back_btn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(release.isFinishing());

		// the drafts list (opened from a new post's drafts button) has it and reopens it
		ReleaseActivity other = Robolectric.buildActivity(ReleaseActivity.class,
				new Intent(TopicFlow.app(), ReleaseActivity.class)).setup().get();
		// The drafts list is opened from a new form's drafts button, not directly.
		other.findViewById(R.id.topic_release_draft_btn).performClick();
		DraftActivity drafts = TopicFlow.open(DraftActivity.class);
		ListView list = (ListView) drafts.findViewById(R.id.tz_draft_listview);
		// Exactly one draft: the one saved above.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(text(row(list, 0)).contains("草稿标题"));
		TestSupport.tapRow(list, 0);
		ReleaseActivity reopened = TopicFlow.open(ReleaseActivity.class);
		assertEquals("还没写完的内容",
				((EditText) reopened.findViewById(R.id.topic_release_content_et)).getText().toString());
		assertEquals("草稿标题", ((EditText) reopened.findViewById(R.id.topic_release_title_et)).getText().toString());

		// a finger swiping the row to the left shows its delete button
		View shown = TestSupport.shownRow(list, 0);
		float y = shown.getTop() + shown.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The finger goes down at x 300, moves to 260 and then to 100, 200 px to the left in all.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 260, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y, 0));
		// scrollX equal to the right view's width means the row is fully open and its delete
		// button is in view.
		assertEquals(((SwipeListView) list).getRightViewWidth(), shown.getScrollX());

		// deleting it from the list takes it out of the drafts
		row(list, 0).findViewById(R.id.item_right).performClick();
		// Deleting from the row's right view empties the list.
		assertEquals(0, list.getAdapter().getCount());
	}

	/** A draft with a picture reopens with it from 草稿箱, and once sent it leaves the drafts. */
	@Test
	public void aReopenedDraftKeepsItsPictureAndLeavesTheDraftsWhenSent() throws Exception {
		shadowOf(TopicFlow.app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		java.io.File pic = new java.io.File(TopicFlow.app().getCacheDir(), "draft.png");
		java.nio.file.Files.write(pic.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		ActivityController<ReleaseActivity> form = Robolectric.buildActivity(ReleaseActivity.class,
				new Intent(TopicFlow.app(), ReleaseActivity.class).putExtra("from", "release")).setup();
		// newIntent carries "dataList" with one picture path, the way a returned picture choice
		// reaches the form, which then puts it in its picture grid.
		form.newIntent(new Intent(TopicFlow.app(), ReleaseActivity.class)
				.putExtra("dataList", new ArrayList<String>(Arrays.asList(pic.getAbsolutePath()))));
		String title = TopicFlow.unique("草稿配图");
		((EditText) form.get().findViewById(R.id.topic_release_title_et)).setText(title);
		((EditText) form.get().findViewById(R.id.topic_release_content_et)).setText("图里是K线");
		// Going back and choosing the positive button saves the form as a draft, picture included.
		form.get().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// The drafts screen's controller is kept so it can be stopped while the reopened form is
		// in front and resumed afterwards.
		ActivityController<DraftActivity> drafts = Robolectric.buildActivity(DraftActivity.class).setup();
		ListView list = (ListView) drafts.get().findViewById(R.id.tz_draft_listview);
		TestSupport.tapRow(list, rowWith(list, title));
		// Stopping the drafts screen puts it behind the reopened form, as on a phone.
		drafts.pause().stop();
		ReleaseActivity reopened = TopicFlow.open(ReleaseActivity.class);
		// The reopened form's grid holds one picture, the one saved with the draft.
		assertEquals(1, ((android.widget.GridView) reopened.findViewById(R.id.topic_release_pic_grid)).getAdapter().getCount());
		reopened.findViewById(R.id.topic_release_send_btn).performClick();
		waitFor(reopened::isFinishing);
		// Resuming the drafts screen reloads its list, which is then empty: the sent draft has
		// been taken out of the drafts.
		drafts.restart().start().resume();
		assertEquals(0, list.getAdapter().getCount());
	}

	/**
	 * A question sent from the ask form must not appear among the feed's posts, but must appear
	 * once the feed switches to questions.
	 */
	@Test
	public void askedQuestionShowsUnderQuestionsNotPosts() {
		AskReleaseActivity ask = Robolectric.buildActivity(AskReleaseActivity.class,
				new Intent(TopicFlow.app(), AskReleaseActivity.class).putExtra("from", "ask")).setup().get();
		String text = TopicFlow.unique("券商板块还能上车吗");
		((EditText) ask.findViewById(R.id.topic_release_content_et)).setText(text);
		ask.findViewById(R.id.topic_release_send_btn).performClick();
		// The form finishes only after the send completes, so the feed opened next can already
		// list the question.
		waitFor(ask::isFinishing);

		MainActivity topic = TopicFlow.openTopicTab();
		ListView feed = (ListView) topic.findViewById(R.id.topic_main_listview);
		waitForRows(feed, 11);
		// Every row from 1 onwards is a post (row 0 is the head view), and none of them may
		// contain the question.
		for (int i = 1; i < feed.getAdapter().getCount(); i++) {
			assertFalse(text(row(feed, i)).contains(text));
		}
		((TopicHeadView) row(feed, 0)).getRightLinearLayout().performClick();
		waitFor(() -> row(feed, 1) instanceof HotterView);
		rowWith(feed, text);
	}

	/** A question's draft and an answer's draft reopen from 草稿箱 as what they were written as. */
	@Test
	public void questionAndAnswerDraftsReopenAsWritten() {
		AskReleaseActivity ask = Robolectric.buildActivity(AskReleaseActivity.class,
				new Intent(TopicFlow.app(), AskReleaseActivity.class).putExtra("from", "ask")).setup().get();
		((EditText) ask.findViewById(R.id.topic_release_content_et)).setText("半导体还能追吗");
		ask.findViewById(R.id.topic_back_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// startAction with "ask" builds an answer form, whose title bar reads 回答.
		ReleaseActivity answer = Robolectric.buildActivity(ReleaseActivity.class,
				ReleaseActivity.startAction(TopicFlow.app(), "ask", "3101", "8")).setup().get();
		assertEquals("回答", ((TextView) answer.findViewById(R.id.tz_title_tv)).getText().toString());
		((EditText) answer.findViewById(R.id.topic_release_content_et)).setText("回答草稿");
		answer.findViewById(R.id.topic_back_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
		ListView list = (ListView) drafts.findViewById(R.id.tz_draft_listview);
		// Reopening the question's draft must open the ask form; columnid is static, so what that
		// reopening leaves in it is seen by forms opened later.
		TestSupport.tapRow(list, rowWith(list, "半导体还能追吗"));
		TopicFlow.open(AskReleaseActivity.class);
		// a post written afterwards is sent to the posts' column (1), not to the questions' (8)
		assertEquals(1, ReleaseActivity.columnid);
		// The answer's draft reopens in ReleaseActivity still titled 回答.
		TestSupport.tapRow(list, rowWith(list, "回答草稿"));
		ReleaseActivity again = TopicFlow.open(ReleaseActivity.class);
		assertEquals("回答", ((TextView) again.findViewById(R.id.tz_title_tv)).getText().toString());
		// Both drafts are deleted again, because the first draft test expects exactly one draft in
		// the list.
		row(list, rowWith(list, "半导体还能追吗")).findViewById(R.id.item_right).performClick();
		row(list, rowWith(list, "回答草稿")).findViewById(R.id.item_right).performClick();
	}

	/** With nine friends in the post, a tenth is taken and the next is refused, and not left ticked. */
	@Test
	public void aFriendPastTheTenthIsNotTicked() throws Exception {
		TestSupport.loginUser();
		// the account follows two people at least (other tests change its follows)
		for (String buid : new String[] {"10001", "10005"}) {
			// Each request follows one person for the account directly on the test server, so the
			// friend picker has at least two rows to tap.
			java.net.HttpURLConnection att = (java.net.HttpURLConnection) new java.net.URL("http://api.example/find/att_master").openConnection();
			att.setDoOutput(true);
			att.getOutputStream().write(("uid=20001&buid=" + buid).getBytes("UTF-8"));
			assertEquals(200, att.getResponseCode());
		}
		ReleaseActivity form = Robolectric.buildActivity(ReleaseActivity.class,
				new Intent(TopicFlow.app(), ReleaseActivity.class).putExtra("from", "release")).setup().get();
		form.findViewById(R.id.iv_release_add_friends_btn).performClick();
		// Nine friends are relayed to the form as a picker result with code 91, leaving room for
		// one more.
		ArrayList<SelectedEntity> nine = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			nine.add(new SelectedEntity());
			nine.get(i).setNameStr("好友" + i);
		}
		shadowOf(form).receiveResult(nextStarted(FriendListActivity.class), 91, new Intent().putExtra("list", nine));
		form.findViewById(R.id.iv_release_add_friends_btn).performClick();
		FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class,
				nextStarted(FriendListActivity.class)).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.country_lvcountry);
		waitForRows(list, 2);
		// The first tap makes the tenth friend and is taken; the second would make an eleventh, so
		// it shows the limit warning.
		TestSupport.tapRow(list, 0);
		TestSupport.tapRow(list, 1);
		assertEquals(friends.getString(R.string.friend_limit_warning), ShadowToast.getTextOfLatestToast());
		// The refused friend's entity keeps its click flag false, so the row is not left ticked.
		assertFalse(((FriendEntity) list.getAdapter().getItem(1)).isClickFlag());
	}

	/** A friend's tick box lies clear of the letter bar: a finger on it ticks him, it does not jump to a letter. */
	@Test
	public void aTapOnAFriendsTickBoxTicksHim() {
		TestSupport.loginUser();
		ReleaseActivity form = Robolectric.buildActivity(ReleaseActivity.class,
				new Intent(TopicFlow.app(), ReleaseActivity.class).putExtra("from", "release")).setup().get();
		form.findViewById(R.id.iv_release_add_friends_btn).performClick();
		FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class,
				nextStarted(FriendListActivity.class)).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.country_lvcountry);
		waitForRows(list, 1);
		// Laying out the window gives the views real positions, which getLocationInWindow needs.
		View window = friends.getWindow().getDecorView();
		TopicFlow.layout(window);
		View box = TestSupport.shownRow(list, 0).findViewById(R.id.stock_check_box);
		int[] at = new int[2];
		box.getLocationInWindow(at);
		// The centre of row 0's tick box, in window coordinates.
		float x = at[0] + box.getWidth() / 2f;
		float y = at[1] + box.getHeight() / 2f;
		// The touch goes into the decor view rather than the box itself, so it is routed through
		// whatever lies at that point, the letter bar included.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling between down and up, and for 500 ms after, lets the tap be recognised and its
		// click run.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// The first friend is ticked, so the touch reached the row's box.
		assertTrue(((FriendEntity) list.getAdapter().getItem(0)).isClickFlag());
	}

	@Test
	public void aFormLeftUnsentNoLongerCountsInThePickers() {
		// The form's controller is kept so it can be destroyed after being left unsaved.
		ActivityController<ReleaseActivity> form = Robolectric.buildActivity(ReleaseActivity.class,
				new Intent(TopicFlow.app(), ReleaseActivity.class).putExtra("from", "release")).setup();
		form.get().findViewById(R.id.iv_release_add_friends_btn).performClick();
		SelectedEntity friend = new SelectedEntity();
		friend.setNameStr("老股民");
		// One friend is relayed to the form with code 91, filling the static friendLists.
		shadowOf(form.get()).receiveResult(nextStarted(FriendListActivity.class), 91,
				new Intent().putExtra("list", new ArrayList<SelectedEntity>(Arrays.asList(friend))));
		assertEquals(1, ReleaseActivity.friendLists.size());
		// left with 不保存: a post page's @ picker, which counts ReleaseActivity.friendLists, starts from none
		form.get().onBackPressed();
		// The negative button leaves without saving, and destroying the form then empties
		// friendLists, so the next picker that counts it starts from none.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		form.pause().stop().destroy();
		assertEquals(0, ReleaseActivity.friendLists.size());
	}

	/** A stock picked after the picker's search led to a stock's 发帖, left empty, goes with the post: a link in 我的帖子. */
	@Test
	public void aStockPickedAfterAnotherFormOpenedFromThePickersSearchGoesWithThePost() {
		TestSupport.loginUser();
		ActivityController<ReleaseActivity> form = Robolectric.buildActivity(ReleaseActivity.class,
				new Intent(TopicFlow.app(), ReleaseActivity.class).putExtra("from", "release")).setup();
		// Opening the stock picker records its intent, which is kept for handing the result back
		// later.
		form.get().findViewById(R.id.iv_release_add_stock_btn).performClick();
		Intent picker = nextStarted(StockListActivity.class);
		// The form is stopped while the picker, the search and the stock screen run in front of
		// it.
		form.pause().stop();
		// The picker's search leads to a stock's page, whose 发帖 button starts a second form that
		// is created and destroyed without sending anything.
		Robolectric.buildActivity(StockListActivity.class, picker).setup().get().findViewById(R.id.stock_rearch_btn).performClick();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted(SearchActivity.class)).setup().get();
		ListView found = (ListView) search.findViewById(R.id.find_search_lv_result);
		((EditText) search.findViewById(R.id.find_search_et_content)).setText("浦发银行");
		search.findViewById(R.id.find_search_tv_search).performClick();
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		TestSupport.tapRow(found, 0);
		Robolectric.buildActivity(HQDetailActivity.class, nextStarted(HQDetailActivity.class)).setup().get()
				.findViewById(R.id.ll_hq_bottom_fatie).performClick();
		Robolectric.buildActivity(ReleaseActivity.class, nextStarted(ReleaseActivity.class)).setup().pause().stop().destroy();
		SelectedEntity stock = new SelectedEntity();
		stock.setNameStr("贵州茅台");
		stock.setCodeStr("600519.SH");
		// The form is restarted and started, its result delivered, then resumed, the same order in
		// which Android delivers a result before onResume.
		form.restart().start();
		shadowOf(form.get()).receiveResult(picker, 90, new Intent().putExtra("list", new ArrayList<SelectedEntity>(Arrays.asList(stock))));
		form.resume();
		String title = TopicFlow.unique("茅台的护城河");
		((EditText) form.get().findViewById(R.id.topic_release_title_et)).setText(title);
		form.get().findViewById(R.id.topic_release_send_btn).performClick();
		// The form finishing means the post has been sent with the stock.
		waitFor(form.get()::isFinishing);
		ListView mine = ((PullToRefreshListView) Robolectric.buildActivity(Mine_TZActivity.class).setup().get()
				.findViewById(R.id.lv_content)).getRefreshableView();
		// text(mine) holds the list's text, which contains the title once 我的帖子 has loaded the
		// post.
		waitFor(() -> text(mine).contains(title));
		android.text.Spanned summary = (android.text.Spanned) ((TextView) row(mine, rowWith(mine, title))
				.findViewById(R.id.header_tz_des_tv)).getText();
		// One link in the summary: the stock picked after the second form was torn down, so that
		// teardown left this form's stock in place.
		assertEquals(1, summary.getSpans(0, summary.length(), android.text.style.ClickableSpan.class).length);
	}
}
