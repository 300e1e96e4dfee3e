package com.yc.ai.topic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.yc.ai.TestSupport;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.utils.TopicPattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** How mentions in post text become links: by name, in order of the lists, and in replies. */
@RunWith(RobolectricTestRunner.class)
public class TopicPatternTest {

	private static SelectedEntity sel(String name, String code) {
		SelectedEntity e = new SelectedEntity();
		e.setNameStr(name);
		e.setCodeStr(code);
		return e;
	}

	private static ClickableSpan[] links(TextView tv) {
		Spanned s = (Spanned) tv.getText();
		return s.getSpans(0, s.length(), ClickableSpan.class);
	}

	@Test
	public void mentionsLinkByNameOrInListOrder() {
		TextView tv = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
		// the stock picker removes spaces from names; the list keeps them
		tv.setText("看好$五粮液$和$ST 海马$，@短线王 觉得呢");
		TopicPattern.position = 0;
		TopicPattern.extractMention2LinkForSubject(tv,
				Arrays.asList(sel("ST 海马", "000572"), sel("五粮液", "000858")),
				Collections.singletonList(sel("短线王", "10002")));
		ClickableSpan[] spans = links(tv);
		assertEquals(3, spans.length);
		spans[0].onClick(tv);
		assertEquals("000858", TestSupport.nextStarted(HQDetailActivity.class).getStringExtra("code"));
		spans[1].onClick(tv);
		assertEquals("000572", TestSupport.nextStarted(HQDetailActivity.class).getStringExtra("code"));
		spans[2].onClick(tv);
		assertEquals("10002", TestSupport.nextStarted(PersonalHomePageActivity.class).getStringExtra("uid"));

		// a name not in the list takes the list's entry at its place in the text
		tv.setText("$茅台$");
		TopicPattern.position = 0;
		TopicPattern.extractMention2Link(tv, Collections.singletonList(sel("贵州茅台", "600519")), null);
		links(tv)[0].onClick(tv);
		assertEquals("600519", TestSupport.nextStarted(HQDetailActivity.class).getStringExtra("code"));

		// in a list, each row counts its own mentions from the first, however many rows were drawn before
		for (int row = 0; row < 2; row++) {
			tv.setText("$茅台$");
			TopicPattern.patternTextView(tv.getContext(), tv, Collections.singletonList(sel("贵州茅台", "600519")), null);
			assertEquals(1, links(tv).length);
		}
	}

	@Test
	public void replyToAReplyLinksTheRepliedUser() {
		TextView tv = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
		tv.setText("回复 短线王:追高要小心");
		TopicPattern.extractMention2LinkForSubject2(10002, tv, null, null);
		ClickableSpan[] spans = links(tv);
		assertEquals(1, spans.length);
		Spanned s = (Spanned) tv.getText();
		assertEquals("短线王", s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
		spans[0].onClick(tv);
		assertEquals("10002", TestSupport.nextStarted(PersonalHomePageActivity.class).getStringExtra("uid"));
	}
}
