package com.yc.ai.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.manager.UserInfoCacheManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Steps the my-pages tests share. */
final class MineScreens {
	private MineScreens() {
	}

	/** The user the stand-in login data answers (api.app.example/usercenter/mobileLogin.json). */
	static final int LOGIN_UID = 20001;

	/**
	 * Logs that user in as a successful login leaves it: the user cache file, "islogin" and
	 * "onceguide1" in AppConfig, then UILApplication.readUserInfo().
	 */
	static void login() {
		UILApplication app = UILApplication.getInstance();
		UserEntity user = new UserEntity();
		user.setCid(LOGIN_UID);
		user.setToken("tk20001standin");
		user.setMobile("13800138000");
		user.setUname("股海小白");
		user.setType(1);
		user.setSex(1);
		user.setAge(2);
		user.setImage("http://upimg.example/avatar/20001.png");
		UserInfoCacheManager.writeUserInfo(app, user);
		AppConfig.setConfigBooleanInfo(app, AppConfig.KEY_IS_LOGIN, true);
		AppConfig.setConfigIntInfo(app, AppConfig.KEY_ONCE_GUIDE, 2);
		app.readUserInfo();
	}

	static <T extends Activity> T open(Class<T> cls, android.os.Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void waitFor(BooleanSupplier done) {
		TestSupport.idleUntil(done, 10000);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until a toast with exactly this text has been shown. */
	static void waitForToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	/** The next activity started anywhere in the app, which must be of the given class. */
	static Intent nextStarted(Class<? extends Activity> cls) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError("not started: " + cls.getName());
	}

	/** Rows of a list that has the pull-to-refresh header as row 0. */
	static int dataRows(ListView lv) {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}
}
