package com.yc.ai.start;

import static com.yc.ai.TestSupport.click;
import static com.yc.ai.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;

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

/** Job 5: RelayActivity routes and closes; SelectActivity offers camera and gallery. */
@RunWith(RobolectricTestRunner.class)
public class RelayAndSelectTest {

	@Test
	public void relayRoutesToTheBoardsUntilTheyAreChosenThenToTheProfile() {
		TestSupport.loginUser();
		RelayActivity first = Robolectric.buildActivity(RelayActivity.class).setup().get();
		nextStarted(AttentionActivity.class);
		assertTrue(first.isFinishing());

		PersistenceOperRecord.saveSelectModle(UILApplication.getInstance(), 1);
		Robolectric.buildActivity(RelayActivity.class).setup();
		nextStarted(ImproveActivity.class);
	}

	@Test
	public void selectTakesAPhotoOrPicksOneFromTheGallery() {
		TestSupport.loginUser();
		SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		click(select, R.id.tv_photo);
		ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(101, camera.requestCode);

		click(select, R.id.tv_picture);
		ShadowActivity.IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(1002, gallery.requestCode);
	}
}
