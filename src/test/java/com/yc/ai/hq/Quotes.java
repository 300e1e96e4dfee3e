package com.yc.ai.hq;

import static com.yc.ai.TestSupport.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.yc.ai.MainTabActivity;
import com.yc.ai.TestSupport;
import com.yc.ai.hq.domain.LoginStateInfo;
import com.yc.ai.hq.service.DownloadStockService;
import com.yc.ai.hq.service.HQService;
import com.yc.ai.hq.ui.HQNavActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.function.BooleanSupplier;

/**
 * Steps the quotes tests share: the quote service connected to the stand-in feed, the stock library
 * downloaded, the activity a click started, text of a view, waiting for the stand-in server.
 */
final class Quotes {
	private static ServiceController<HQService> sService;

	private Quotes() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts HQService (MainTabActivity's startService only records the intent) and waits until it has logged in to the feed. */
	static void startQuoteService() {
		// one feed at a time, to this test's screens only: a service left running, or the screens of
		// earlier tests still on the shared event bus, flood the main looper with quotes
		stopQuoteService();
		ReflectionHelpers.setStaticField(EventBus.class, "sDefaultBus", null);
		final boolean[] logined = new boolean[1];
		Object probe = new Object() {
			@Subscriber(tag = "1")
			private void onLogin(LoginStateInfo info) {
				logined[0] = true;
			}
		};
		EventBus.getDefault().register(probe);
		sService = Robolectric.buildService(HQService.class).create();
		waitFor(() -> logined[0]);
		EventBus.getDefault().unregister(probe);
	}

	/**
	 * The feed's line drops (the stand-in client's socket closes under it) and the network comes back:
	 * HQService connects again and posts the login on which the screens subscribe again.
	 */
	static void reconnectQuoteService() throws java.io.IOException {
		HQService service = sService.get();
		java.util.Map<Object, Object> clients = ReflectionHelpers.getStaticField(standin.QuoteClient.class, "CLIENTS");
		((java.net.Socket) ReflectionHelpers.getField(clients.get(ReflectionHelpers.getField(service, "client")), "socket")).close();
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(service, "mLogined"));
		app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> (Boolean) ReflectionHelpers.getField(service, "mLogined"));
	}

	static void stopQuoteService() {
		if (sService != null) {
			sService.destroy();
			sService = null;
		}
	}

	/** The program's start for the quotes jobs: the tab screen on tab "1", the quotes tab. */
	static HQNavActivity openQuotesTab() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.getTabHost().setCurrentTabByTag("1");
		return (HQNavActivity) main.getLocalActivityManager().getActivity("1");
	}

	/**
	 * Runs the DownloadStockService requests that the tab screen made at the start (Robolectric only
	 * records them), for the A shares and the indices, filling the local stock library.
	 */
	static void downloadStocks() {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (DownloadStockService.class.getName().equals(intent.getComponent().getClassName())) {
				DownloadStockService service = Robolectric.buildIntentService(DownloadStockService.class, intent).create().get();
				service.onStartCommand(intent, 0, intent.getIntExtra("downloadtype", 0));
				waitFor(() -> shadowOf(service).isStoppedBySelf());
			}
		}
		// 000001: 平安银行 of the A shares and 上证指数 of the indices
		waitFor(() -> new com.yc.ai.hq.db.HQDBStockListManager().queryTwenty("000001", 0, false).size() == 2);
	}


	static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Draws a view once, as the screen would, so that views which fill their labels in onDraw do so. */
	static void draw(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 400);
		view.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
	}

	static void waitFor(BooleanSupplier done) {
		TestSupport.idleUntil(done, 15000);
	}
}
