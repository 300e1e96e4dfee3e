/*
 * Robolectric tests for two screens, each run after TestSupport.loginUser. RelayActivity starts
 * AttentionActivity and finishes while no select mode is stored; once PersistenceOperRecord stores
 * 1, it starts ImproveActivity instead. SelectActivity starts the camera with request code 101 and
 * the gallery with 1002. After a camera result and then a crop result, it uploads the picture,
 * shows a toast and swaps the icon; its back view finishes it.
 */
package com.yc.ai.start;

import static com.yc.ai.TestSupport.click;
import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.start.Screens.waitFor;
import static com.yc.ai.start.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.start.biz.PersistenceOperRecord;
import com.yc.ai.start.ui.AttentionActivity;
import com.yc.ai.start.ui.ImproveActivity;
import com.yc.ai.start.ui.RelayActivity;
import com.yc.ai.start.ui.SelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 5: RelayActivity routes and closes; SelectActivity offers camera and gallery, uploads the picture and closes. */
@RunWith(RobolectricTestRunner.class)
public class RelayAndSelectTest {

	@Test
	public void relayRoutesToTheBoardsUntilTheyAreChosenThenToTheProfile() {
		TestSupport.loginUser();
		RelayActivity first = Robolectric.buildActivity(RelayActivity.class).setup().get();
		nextStarted(AttentionActivity.class);
		// The relay finishes itself after starting the next screen.
		assertTrue(first.isFinishing());

		PersistenceOperRecord.saveSelectModle(UILApplication.getInstance(), 1);
		// This relay is only set up; only the screen it starts is checked.
		Robolectric.buildActivity(RelayActivity.class).setup();
		nextStarted(ImproveActivity.class);
	}

	@Test
	public void selectTakesAPhotoOrPicksOneFromTheGallery() {
		TestSupport.loginUser();
		SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		click(select, R.id.tv_photo);
		// The result record carries both the intent and its request code.
		ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(101, camera.requestCode);

		click(select, R.id.tv_picture);
		// Started intents queue up in order, so this reads the gallery request made by the second
		// tap.
		ShadowActivity.IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(1002, gallery.requestCode);
	}

	/** 拍照: the cropped photo is uploaded, becomes my picture and shows; 返回 closes the screen. */
	@Test
	public void aPhotoTakenIsUploadedAndShownAndBackCloses() {
		TestSupport.loginUser();
		// External storage is reported as mounted before the screen is built, for the capture and
		// crop steps below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		click(select, R.id.tv_photo);
		Intent camera = shadowOf(select).getNextStartedActivityForResult().intent;
		// The camera answers with no data; the screen then starts a crop, whose result carries the
		// 300x300 bitmap under "data".
		shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(select).getNextStartedActivityForResult().intent;
		shadowOf(select).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		// Waits until the latest toast equals this text.
		waitForToast("修改成功");
		ImageView icon = select.findViewById(R.id.iv_icons);
		// The icon no longer comes from the default_icon resource, so the uploaded picture has
		// replaced it.
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.default_icon);

		click(select, R.id.iv_select_back);
		assertTrue(select.isFinishing());
	}
}
