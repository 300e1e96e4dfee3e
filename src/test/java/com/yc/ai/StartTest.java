package com.yc.ai;

import android.app.Activity;
import android.content.Intent;

import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.ui.GuideActivity;
import com.yc.ai.start.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void aLaterStartOpensTheMainTabsAtOnce() {
        AppConfig.setConfigIntInfo(RuntimeEnvironment.getApplication(), AppConfig.KEY_ONCE_GUIDE, 2);

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMessageAndLiveTabsAskAVisitorToLogIn() {
        AppConfig.setConfigIntInfo(RuntimeEnvironment.getApplication(), AppConfig.KEY_ONCE_GUIDE, 2);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        main.getTabHost().setCurrentTab(3);
        Intent login = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(6, login.getIntExtra("soucetype", 0));
        assertEquals(0, main.getTabHost().getCurrentTab());

        main.getTabHost().setCurrentTab(4);
        assertEquals(7, shadowOf((Activity) main).getNextStartedActivity().getIntExtra("soucetype", 0));
        assertEquals(0, main.getTabHost().getCurrentTab());

        main.getTabHost().setCurrentTab(1);
        assertEquals(1, main.getTabHost().getCurrentTab());
    }
}
