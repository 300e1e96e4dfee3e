package com.yc.ai.group.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.mine.activity.Mine_SCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Confirming a collected article to send: the words and the article go back to the collect page. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmShareTest {

	@Test
	public void okHandsTheWordsAndTheArticleBackAndCancelDoesNot() {
		Object[][] got = new Object[1][];
		ConfirmSCActivity.sendCallBack((content, title, articleContent, types, tid, cloumId, istifiy) ->
				got[0] = new Object[] { content, title, articleContent, types, tid, cloumId, istifiy });
		// 我的收藏这样打开确认页
		Intent open = new Intent(Circles.app(), ConfirmSCActivity.class)
				.putExtra(Mine_SCActivity.SC_CONTENT_MARK, "茅台三季报点评")
				.putExtra(Mine_SCActivity.SC_TITLE_MARK, "白酒龙头的护城河")
				.putExtra(Mine_SCActivity.SC_TYPES, 1)
				.putExtra(Mine_SCActivity.SC_CID_MARK, 3301)
				.putExtra(Mine_SCActivity.SC_CLOUMNID, 7)
				.putExtra(Mine_SCActivity.SC_ISTIFY, 0);

		ConfirmSCActivity cancel = Robolectric.buildActivity(ConfirmSCActivity.class, open).setup().get();
		cancel.findViewById(R.id.tv_cancle).performClick();
		assertTrue(cancel.isFinishing());
		assertNull(got[0]);

		ConfirmSCActivity confirm = Robolectric.buildActivity(ConfirmSCActivity.class, open).setup().get();
		assertEquals("白酒龙头的护城河", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
		((EditText) confirm.findViewById(R.id.et_content)).setText("值得一看");
		confirm.findViewById(R.id.tv_ok).performClick();
		assertTrue(confirm.isFinishing());
		assertArrayEquals(new Object[] { "值得一看", "白酒龙头的护城河", "茅台三季报点评", 1, 3301, 7, 0 }, got[0]);
	}
}
