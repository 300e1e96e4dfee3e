package com.yc.ai.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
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
        ChatTestSupport.dropSingletons();
    }

    @Test
    public void longPressCopiesTheMessageText() {
        TestSupport.loginUser();
        Fragment_ChatActivity chat = ChatTestSupport.openGroup101().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        String text = "今天银行股表现不错，大家有什么看法？";
        TextView[] message = new TextView[1];
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = (TextView) list.getChildAt(i).findViewById(R.id.msg_content);
                if (t != null && t.isShown() && text.equals(t.getText().toString())) {
                    message[0] = t;
                    return true;
                }
            }
            return false;
        }, 10000);

        message[0].performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.tv_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
