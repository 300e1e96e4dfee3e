package com.yc.ai.find;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.find.ui.FindMainActivity;
import com.yc.ai.find.ui.HotPointActivity;
import com.yc.ai.find.ui.SuperCloudActivity;
import com.yc.ai.hq.ui.HQToolDetailActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.TestSupport.row;
import static com.yc.ai.TestSupport.waitForRows;
import static com.yc.ai.find.FindTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the super cloud page, its web client and its back key. */
@RunWith(RobolectricTestRunner.class)
public class SuperCloudTest {

    private static SuperCloudActivity openSuperCloud() {
        HotPointActivity hot = openHomeTab();
        hot.findViewById(R.id.find_hot_point_yun_title).performClick();
        return open(SuperCloudActivity.class, nextStarted(SuperCloudActivity.class));
    }

    /**
     * The back key as the focused web view hands it to its key listener (Robolectric's web view has no
     * engine to pass key events on).
     */
    private static void pressBack(WebView web) throws Exception {
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(web);
        Field key = listeners.getClass().getDeclaredField("mOnKeyListener");
        key.setAccessible(true);
        ((View.OnKeyListener) key.get(listeners)).onKey(web, KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageFromTheForecastLinksOpenAsToolsAndBackLeaves() throws Exception {
        SuperCloudActivity cloud = openSuperCloud();
        WebView web = (WebView) cloud.findViewById(R.id.wv_super_cloud_head);
        ShadowWebView shadow = shadowOf(web);
        TestSupport.idleUntil(() -> shadow.getLastLoadedUrl() != null, WAIT);
        assertEquals("http://app.stockhub.example/supercloud/forecast.html", shadow.getLastLoadedUrl());

        // every link of the page opens in the tool page, the web view stays where it is
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://app.stockhub.example/supercloud/SH600519.html"));
        assertEquals("http://app.stockhub.example/supercloud/SH600519.html",
                nextStarted(HQToolDetailActivity.class).getStringExtra("url"));

        // back goes back in the page while it has history, then closes the page
        shadow.setCanGoBack(true);
        pressBack(web);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(cloud.isFinishing());
        shadow.setCanGoBack(false);
        pressBack(web);
        assertTrue(cloud.isFinishing());
    }

    /** A forecast the server refuses puts its word up and closes the loading mark, as a failed request does. */
    @Test
    public void aRefusedForecastClosesItsLoadingMark() throws Exception {
        SuperCloudActivity cloud;
        try (AutoCloseable refused = TestSupport.answerRequests(u -> u.getPath().endsWith("/homepage/getMarketForecast"),
                "{\"code\":\"101\",\"Msg\":\"暂无预测\"}")) {
            cloud = openSuperCloud();
            TestSupport.waitForAnswers();
        }
        assertEquals("暂无预测", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, cloud.findViewById(R.id.find_super_cloud_loading_layout).getVisibility());
    }

    @Test
    public void hotStocksTabShowsTheForecastAgainAfterAnotherTab() {
        HotPointActivity hot = openHomeTab();
        hot.findViewById(R.id.find_hot_point_stock_more).performClick();
        FindMainActivity find = open(FindMainActivity.class, nextStarted(FindMainActivity.class));
        // the page opened on has its title marked
        assertEquals(find.getResources().getColor(R.color.light_blue),
                ((TextView) find.findViewById(R.id.find_main_stock_tv)).getCurrentTextColor());
        ShadowWebView first = shadowOf((WebView) find.findViewById(R.id.wv_super_cloud_head));
        TestSupport.idleUntil(() -> first.getLastLoadedUrl() != null, WAIT);
        // to the tools tab and back (its view is rebuilt then, as the pager keeps one tab on each side)
        ViewPager pager = (ViewPager) find.findViewById(R.id.pager);
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        ShadowWebView again = shadowOf((WebView) find.findViewById(R.id.wv_super_cloud_head));
        TestSupport.idleUntil(() -> again.getLastLoadedUrl() != null, WAIT);
        assertEquals("http://app.stockhub.example/supercloud/forecast.html", again.getLastLoadedUrl());
        TestSupport.waitForAnswers();
    }

    /** Offline, the page opens the forecast the last visit was given. */
    @Test
    public void offlineTheForecastLastGivenStillOpens() throws Exception {
        ShadowWebView first = shadowOf((WebView) openSuperCloud().findViewById(R.id.wv_super_cloud_head));
        TestSupport.idleUntil(() -> first.getLastLoadedUrl() != null, WAIT);
        TestSupport.waitForAnswers();
        try (AutoCloseable offline = TestSupport.dropRequests(u -> u.getPath().endsWith("/homepage/getMarketForecast"))) {
            SuperCloudActivity cloud = openSuperCloud();
            TestSupport.waitForAnswers();
            assertEquals("http://app.stockhub.example/supercloud/forecast.html",
                    shadowOf((WebView) cloud.findViewById(R.id.wv_super_cloud_head)).getLastLoadedUrl());
        }
    }
}
