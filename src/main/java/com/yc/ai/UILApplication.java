/*
 * Holds process-wide state: the current user, the chat and group-send values shared between
 * screens, and helpers that read the version, channel and login flag. onCreate sets the static
 * instance first, configures the image loader, then loads the user through readUserInfo. The user
 * getters all read mUserInfo, which readUserInfo always leaves non-null. Call readUserInfo again
 * after the login flag or the stored user changes, so the getters reflect the new user.
 */
package com.yc.ai;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.message.IUmengUnregisterCallback;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.group.service.QZService;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.db.UserDBManager;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.manager.UserInfoCacheManager;
import com.yc.ai.start.manager.VisitorLoginManager;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.entity.StockListEntity;

import java.util.List;

/**
 * 应用入口：保存当前用户、初始化图片加载、启动聊天服务
 */
public class UILApplication extends Application {
	private static final String tag = "UILApplication";

	/**
	 * Set in onCreate; getInstance returns null before the Application is created.
	 */
	private static UILApplication mInstance;

	/** 推送关闭时的回调 */
	public static IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
		@Override
		public void onUnregistered(String registrationId) {
			Log.d(tag, "push unregistered " + registrationId);
		}
	};

	/**
	 * Non-null once readUserInfo has run; with no stored user it is a new UserEntity whose uid is
	 * 0.
	 */
	private UserEntity mUserInfo;
	// 群发的接收人，QF_ChatAcitivity 与 ChatQFService 从这里取
	private List<SelectedEntity> lists;
	// 离线消息条数
	private int numbers;
	private StockListEntity mStockListEntity;
	// 当前所在的聊天室id，不在聊天界面时为0
	private int roomId;
	// 是否在聊天界面
	private boolean isChatPage;
	private int isPushed;
	private int iptnum;

	public static UILApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before everything else so the code run below can already call getInstance.
		mInstance = this;
		// pictures in a folder of their own: 清除缓存 empties it, and the user file beside it stays
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getIndividualCacheDirectory(this))).build());
		readUserInfo();
		VisitorLoginManager.getInstance().init(this);
	}

	/**
	 * 读取当前用户：登录用户读缓存文件(登录、注册时写入)，游客或缓存没有时读数据库(游客注册时写入)；都没有时是一个空用户(uid为0)
	 */
	public void readUserInfo() {
		UserEntity user = isLogin() ? UserInfoCacheManager.readUserInfo(this) : null;
		if (user == null) {
			user = UserDBManager.getInstance(this).readUser();
		}
		// Each source can yield null and falls through to the next; only when both do is a fresh
		// entity used.
		mUserInfo = user != null ? user : new UserEntity();
	}

	public UserEntity getUserInfo() {
		return mUserInfo;
	}

	public int getUid() {
		return mUserInfo.getCid();
	}

	public String getToken() {
		return mUserInfo.getToken();
	}

	/** token所属的设备标识，与登录时上报的 system_num 相同 */
	public String getTokenMark() {
		// Derived from the device on each call, not stored with the user.
		return Utils.getDiviceID(this);
	}

	public int getUserType() {
		return mUserInfo.getType();
	}

	public boolean isLogin() {
		// Read from stored config on every call, defaulting to false, so it follows the latest
		// saved login state.
		return AppConfig.getConfigBooleanInfo(this, AppConfig.KEY_IS_LOGIN, false);
	}

	/** 未登录时以游客身份使用 */
	public boolean isVisitor() {
		return !isLogin();
	}

	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 渠道号，manifest 中的 UMENG_CHANNEL */
	public String getMarkType() {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// String.valueOf turns a missing key into the text "null". An empty string is
				// returned only when there is no meta-data at all or the lookup fails.
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(tag, "channel " + e.getMessage());
		}
		return "";
	}

	public String getSource() {
		return "android";
	}

	public void startGroupService() {
		startGroupService(null);
	}

	/**
	 * @param isFirst "yes" 时服务连上后通知后台发送欢迎消息
	 */
	public void startGroupService(String isFirst) {
		Intent intent = new Intent(this, QZService.class);
		// Through the no-argument overload the extra is null, so the service reads no isfirst
		// value.
		intent.putExtra("isfirst", isFirst);
		startService(intent);
	}

	public List<SelectedEntity> getLists() {
		return lists;
	}

	public void setLists(List<SelectedEntity> lists) {
		this.lists = lists;
	}

	public int getNumbers() {
		return numbers;
	}

	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}

	public void setStockListEntity(StockListEntity stockListEntity) {
		this.mStockListEntity = stockListEntity;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setChatPage(boolean isChatPage) {
		this.isChatPage = isChatPage;
	}

	public void setIsPushed(int isPushed) {
		this.isPushed = isPushed;
	}

	public int getIptnum() {
		return iptnum;
	}
}
