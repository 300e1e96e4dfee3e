package com.yc.ai.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.group.activity.Fragment_ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 7: a long press on a message's text offers "复制", which puts the text on the clipboard.
 * (The chat code offers copy only; it has no forward or delete.)
 */
@RunWith(RobolectricTestRunner.class)
public class CopyMessageTest {

    @Before
    public void setUp() {
        ChatTestSupport.dropSingletons();
    }

    @After
    public void tearDown() {
        TestSupport.waitForAnswers(); // the chat's name look-ups, still on their way, would land in the next test
        ChatTestSupport.dropSingletons();
    }

    private static final String TEXT = "今天银行股表现不错，大家有什么看法？";

    private static TextView message(Fragment_ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(chat, TEXT);
        list.setSelection(0); // the oldest message of the history, above the pages that the stand-in keeps from earlier tests
        TextView[] message = new TextView[1];
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = (TextView) list.getChildAt(i).findViewById(R.id.msg_content);
                if (t != null && t.isShown() && TEXT.equals(t.getText().toString())) {
                    message[0] = t;
                    return true;
                }
            }
            return false;
        }, 10000);
        return message[0];
    }

    @Test
    public void longPressCopiesTheMessageText() {
        TestSupport.loginUser();
        Fragment_ChatActivity chat = ChatTestSupport.openGroup101().get();
        message(chat).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.tv_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A chat left with back while its bubble is up: the next chat's long press shows the bubble there. */
    @Test
    public void theBubbleShowsAgainAfterAChatLeftWithItUp() {
        TestSupport.loginUser();
        ActivityController<Fragment_ChatActivity> first = ChatTestSupport.openGroup101();
        message(first.get()).performLongClick();
        first.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.pause().stop().destroy();

        TextView again = message(ChatTestSupport.openGroup101().get());
        again.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertSame(again.getApplicationWindowToken(),
                ((WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams()).token);
    }
}
