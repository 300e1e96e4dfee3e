/*
 * Shows the chart screen for one stock code taken from the launching intent, hosting
 * HQDetailFragment for the chart and a bottom bar for posting, price alerts, sharing and toggling
 * the stock in the user's watchlist. Live quotes arrive as HQ events on the EventBus, and
 * onHQEvent caches the latest price, change and percent change used by the in-app circle share.
 * The real-time subscription is a single AppRequest built in onCreate, posted for subscription on
 * each onResume and for cancellation on each onStop. The Umeng share controller is configured once
 * in onCreate and reused by the share popup's click listener.
 */
package com.yc.ai.hq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.TeachingLayerUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.common.widget.TeachingLayerDialog;
import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.group.activity.EnjoyQZ_Activity;
import com.yc.ai.group.activity.MineQZActivity;
import com.yc.ai.hq.common.Const;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.db.HQDBStockSelectManager;
import com.yc.ai.hq.ui.fragment.HQDetailFragment;
import com.yc.ai.start.ui.LoginActivity;
import com.yc.ai.topic.activity.ReleaseActivity;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 分时k线
 */
public class HQDetailActivity extends CommandBaseFragmentActivity {
	private final static String tag = "HQDetailActivity";

	/**
	 * Launches the detail screen from an Activity context; initData reads the code and name extras
	 * back when the screen is created.
	 */
	public static void startAction(Context ctx, String code, String name) {
		Intent intent = new Intent(ctx, HQDetailActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("code", code);
		ctx.startActivity(intent);
	}

	/**
	 * 代码 名称
	 * 
	 * @param ctx
	 * @param code
	 * @param name
	 */
	public static void startActionByFlag(Context ctx, String code, String name) {
		// Same as startAction but adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the
		// given context is not an Activity.
		Intent intent = new Intent(ctx, HQDetailActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("code", code);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	private TextView mTvTitle;
	private String mCode;
	private String mName;
	private AppRequest mrealhqRequest;
	private LinearLayout mLLFaTie;
	private LinearLayout mLLRemind;// 提醒我
	private LinearLayout mLLTranspond;// 转发
	private LinearLayout mLLSelectStock;// 自选股
	private ImageView mIvStock;// 自选股
	private TextView mTvStock;
	private boolean isSelectStock;// 是否为自选股
	private HQDBStockSelectManager mDBManager;// 判断自选股是否已添加
	private LoadingDialog mLoadingDialog;// 添加或删除自选股时loading框
	private Share_Stock_Popup stockWindows;// 股票popWindow
	/**
	 * Umeng share service obtained by its descriptor string; configPlatforms registers the
	 * platforms and setShareContent sets per-platform content before any share is posted.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Latest price, absolute change and percent change as formatted by onHQEvent; they stay empty
	 * until a complete quote for mCode arrives, and are then passed to the in-app circle share.
	 */
	private String mLastPrice = "";
	private String mDiffPrice = "";
	private String mScope = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq_chart_detail);
		// initData must run before initView, because initView writes mName and mCode into the
		// title views and passes mCode to the chart fragment and the database lookup.
		initData();
		initView();
		// Sticky registration also delivers any sticky event already posted for the subscribed
		// tags, so quote data posted before this screen opened can still reach onHQEvent.
		EventBus.getDefault().registerSticky(this);
		configPlatforms();
		setShareContent();
		// The request is only built here; it is first posted in onResume, which follows onCreate.
		initRequest();
		EventBus.getDefault().registerSticky(this);
		
		// The teaching overlay is shown only when the utility returns a positive resource for
		// index 0.
		int result = TeachingLayerUtils
				.getTeachingLayerImgRes(0);
		if (result>0) {
			TeachingLayerDialog layerDialog=new TeachingLayerDialog(HQDetailActivity.this, 0,result);
			layerDialog.show();
		}
	}

	/**
	 * Reads code and name from the launching intent and creates the loading dialog shared by the
	 * watchlist add and remove actions.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mCode = intent.getStringExtra("code");
			mName = intent.getStringExtra("name");
		}
		mLoadingDialog=new LoadingDialog(this);
	}

	/**
	 * Builds the one real-time quote request for this screen: command 10008, subscribe operation,
	 * real-time quote message type, and codes holding only mCode, so count is 1. The same object
	 * is posted both to subscribe and to cancel.
	 */
	private void initRequest() {
		mrealhqRequest = new AppRequest();
		mrealhqRequest.commandid = 10008;
		mrealhqRequest.opreate = OperateFunction.OF_SUBSCRIBE;
		mrealhqRequest.codes = new String[] { mCode };
		mrealhqRequest.count = mrealhqRequest.codes.length;
		mrealhqRequest.msgtype = MessageType.MT_REALHQ;
	}

	/**
	 * Runs on the main thread. Quotes for other codes, or lacking update time, last price or
	 * previous close, are ignored. Example: last 10.5 and preclose 10.0 give a change of 0.5 and a
	 * percent of 0.5 / 10.0 * 100 = 5.0, which Util.getTwoBitDouble formats before '%' is
	 * appended.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_REAL_DATA_TAG)
	public void onHQEvent(HQ hq) {
		if (hq.code.equals(mCode) && hq.has_update_time && hq.has_last
				&& hq.has_preclose) {
			// The title and mName follow the quote's name only when it is non-empty, so a nameless
			// quote keeps the name from the intent.
			if (!TextUtils.isEmpty(hq.name) && hq.code.equals(mCode)) {
				mTvTitle.setText(hq.name);
				mName = hq.name;
			}
			mLastPrice = Util.getTwoBitDouble(hq.last);
			mScope = Util.getTwoBitDouble((hq.last - hq.preclose) / hq.preclose * 100)+"%";
			mDiffPrice =Util.getTwoBitDouble(hq.last - hq.preclose);
		}
	}

	/**
	 * Asks whichever component handles the add-subscription tag to start streaming quotes for
	 * mCode.
	 */
	private void addRequest() {
		EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
	}

	private void cancleRequest() {
		EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subscribing here and cancelling in onStop ties the quote stream to the screen being
		// visible; each return to the foreground posts the request again.
		addRequest();
	}

	@Override
	protected void onStop() {
		super.onStop();
		cancleRequest();
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops quote and watchlist events from reaching the activity after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		// Wires the title bar and bottom-bar buttons, reads the watchlist state from the local
		// database, then attaches the chart fragment.
		View v = findViewById(R.id.iv_back);// 返回
		v.setOnClickListener(UIHelper.finish(this));
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(mName);
		TextView tv = (TextView) findViewById(R.id.tv_title_detail);
		tv.setText(mCode);
		TextView tv_right=(TextView) findViewById(R.id.tv_right_text);
		// The right-hand title text opens EnjoyQZ_Activity, passing a fixed mark string and the
		// stock code in a bundle.
		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent=new Intent(getApplicationContext(),EnjoyQZ_Activity.class);
				Bundle bundle=new Bundle();
				bundle.putString("mark", "HQDPDetailActivity");
				bundle.putString("mCode", mCode);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mLLFaTie = (LinearLayout) findViewById(R.id.ll_hq_bottom_fatie);
		mLLFaTie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Posting requires a login; when logged out only the login screen is opened.
				if (!UILApplication.getInstance().isLogin()) {
					LoginActivity.startAction(HQDetailActivity.this, true,
							4);
				} else {
					Intent intent = new Intent(HQDetailActivity.this,
							ReleaseActivity.class);
					intent.putExtra("from", "hqrelease");
					intent.putExtra("stockcode", mCode);
					startActivity(intent);
				}
			}
		});
		mLLRemind = (LinearLayout) findViewById(R.id.ll_hq_bottom_remind);
		mLLRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The alert screen also needs a login and receives only the stock code, with empty
				// strings for its other two arguments.
				if (!UILApplication.getInstance().isLogin())
					LoginActivity.startAction(HQDetailActivity.this, true,
							4);
				else
					HQWarnActivity.startAction(HQDetailActivity.this, "",
							mCode, "");
			}
		});
		mLLTranspond = (LinearLayout) findViewById(R.id.ll_hq_bottom_transpond);
		mLLTranspond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Listeners are reset and a new popup is created on each tap, so
				// shareClickListener dismisses the popup that is currently showing.
				initCallbackListeners();
				stockWindows = new Share_Stock_Popup(HQDetailActivity.this,
						shareClickListener);
				stockWindows.showAtLocation(mLLTranspond, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		mIvStock = (ImageView) findViewById(R.id.iv_hq_bottom_stock);
		mTvStock = (TextView) findViewById(R.id.tv_hq_bottom_stock);
		mLLSelectStock = (LinearLayout) findViewById(R.id.ll_hq_bottom_select_stock);
		mLLSelectStock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The flag is flipped only in the succeed callbacks, so on failure the button
				// keeps its current state and only the error message is shown.
				if (isSelectStock) {
					// 已是自选股，删除
					
					mLoadingDialog.setLoadText(getResources().getString(R.string.app_deleteing));
					mLoadingDialog.show();
					ClientAPI.cancleStockAttention(HQDetailActivity.this,
							mCode, new ClientAPI.OnSetStockViewListener() {
								@Override
								public void succeed() {
									isSelectStock = false;
									mLoadingDialog.dismiss();
						            setSelectStockBg(isSelectStock);
									UIHelper.ToastMessage(HQDetailActivity.this,
											R.string.cancle_stock_succ);
								}

								@Override
								public void failed(String errorMsg) {
									mLoadingDialog.dismiss();
									CustomToast.showToast(errorMsg);
								}
							});
				} else {
					// 不是自选股，点击添加
					mLoadingDialog.setLoadText(getResources().getString(R.string.app_adding));
					mLoadingDialog.show();
					ClientAPI.addStockAttention(HQDetailActivity.this, mCode,mName,
							new ClientAPI.OnSetStockViewListener() {
								@Override
								public void succeed() {
									isSelectStock = true;
									mLoadingDialog.dismiss();
						            setSelectStockBg(isSelectStock);
									UIHelper.ToastMessage(HQDetailActivity.this,
											R.string.add_stock_succ);
								}

								@Override
								public void failed(String errorMsg) {
									mLoadingDialog.dismiss();
									CustomToast.showToast(errorMsg);
								}
							});
				}
			}
		});

		// The initial watchlist state comes from the local database for the current user id and
		// this code; later changes come from the ClientAPI callbacks and the add and cancel
		// events.
		mDBManager = new HQDBStockSelectManager();
		isSelectStock = mDBManager.query(UILApplication.getInstance().getUid(),
				mCode);
		setSelectStockBg(isSelectStock);
		// k线
		HQDetailFragment fragment = HQDetailFragment.newInstance(mCode);
		Log.e(tag, "mCode" + mCode);
		Log.e(tag, "fragment" + fragment);
		FrameLayout layout = (FrameLayout) findViewById(R.id.hq_detail_content);

		// 添加fragment
		if (getSupportFragmentManager().findFragmentById(R.id.hq_detail_content) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.hq_detail_content, fragment).commit();
		}
	}

	/**
	 * 设置自选股背景
	 */
	private void setSelectStockBg(boolean bSelect) {
		// Swaps the icon and label between the remove state and the add state so the button shows
		// the action a tap will perform.
		if (bSelect) {
			mIvStock.setImageResource(R.drawable.hq_delete_stock);
			mTvStock.setText(R.string.delete_select_stock);
		} else {
			mIvStock.setImageResource(R.drawable.hq_add_stock);
			mTvStock.setText(R.string.add_select_stock);
		}
	}

	/**
	 * 监听添加自选股事件
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_ADD_SELECT_STOCK_TAG)
	private void onAddSelectStockEvent(HotStockEntity entity) {
		// Keeps the button in step when an add event is posted elsewhere; entities for other codes
		// are ignored.
		if (entity.getStockCode().equals(mCode)) {
			isSelectStock = true;
			setSelectStockBg(isSelectStock);
		}
	}

	/**
	 * 监听取消自选股事件
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_CANCLE_SELECT_STOCK_TAG)
	private void onCancleSelectStockEvent(HotStockEntity entity) {
		// A cancel event for mCode clears the flag and resets the button to the add state.
		if (entity.getStockCode().equals(mCode)) {
			isSelectStock = false;
			setSelectStockBg(isSelectStock);
		}
	}

	/**
	 * 添加可供用户选择的分享平台
	 */
	private void configPlatforms() {
		// 限制不弹出Toast
		mController.getConfig().closeToast();

		// Sina uses an SSO handler here; QQ, QZone, WeChat, WeChat Moments and SMS are registered
		// through the helper methods below.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 添加QQ支持, 并且设置QQ分享内容的target url
		// 支持QZone分享
		addQQZonePlatform();
		// 添加微信、微信朋友圈
		addWchatPlatform();
		// 添加短信
		addSMS();
	}

	/**
	 * 添加短信平台
	 */
	private void addSMS() {
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		// Registering this handler makes SMS available as a share target.
		smsHandler.addToSocialSDK();
	}

	/**
	 * 添加微信好友和微信朋友圈
	 */
	private void addWchatPlatform() {
		// 微信 appId appSecret
		UMWXHandler wxHandler = new UMWXHandler(this,
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		// Two WeChat handlers are registered: the first for chats, the second, after
		// setToCircle(true), for Moments.
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 添加qq和qq空间
	 */
	private void addQQZonePlatform() {
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
		// Only the QQ handler gets a fixed target URL; the QZone handler is registered without
		// one.
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 配置分享的内容（QQ，QQ空间，微信，微信朋友圈，短信，新浪）
	 */
	private void setShareContent() {
		// 定制各个平台的分享内容
		String strShareContext = null;
		// With an empty code the share text stays null and every platform below receives null
		// content. The same string serves as both the share text and the target URL.
		if (!TextUtils.isEmpty(mCode)) {
			strShareContext = Const.ShareStock.getShareContent(mCode, "123456");
		}

		// The Sina SSO handler is set again here, as in configPlatforms.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 配置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(strShareContext);
		// 设置分享内容跳转URL
		qzone.setTargetUrl(strShareContext);
		mController.setShareMedia(qzone);

		// QQ content gets only a target URL and no share text.
		QQShareContent qqShareContent = new QQShareContent();
		// 设置跳转的链接URL
		qqShareContent.setTargetUrl(strShareContext);
		mController.setShareMedia(qqShareContent);

		// 配置微信好友内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(strShareContext);
		// 设置title
		weixinContent.setTitle("钱眼-微信");
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(strShareContext);
		mController.setShareMedia(weixinContent);

		// 配置微信朋友圈内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(strShareContext);
		// 设置朋友圈title
		circleMedia.setTitle("钱眼-朋友圈");
		circleMedia.setTargetUrl(strShareContext);
		mController.setShareMedia(circleMedia);

		// 设置短信内容
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(strShareContext);
		mController.setShareMedia(sms);

		// Sina content gets only text, with no target URL or title.
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(strShareContext);
		mController.setShareMedia(sinaContent);

	}

	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Dispatches popup taps by view id. Each external platform posts through the Umeng
			// controller and then closes the popup. The in-app circle option needs a login and,
			// when logged out, opens login while leaving the popup open; it shares the cached
			// price fields, which are empty if no quote has arrived yet.
			switch (v.getId()) {
			case R.id.hq_share_tlz:// 钱眼
				if (!UILApplication.getInstance().isLogin()) {
					LoginActivity.startAction(HQDetailActivity.this, true,
							4);
				} else {
					MineQZActivity.shareStockAction(HQDetailActivity.this,
							mCode, mName, mLastPrice, mScope, mDiffPrice,
							0);
					stockWindows.dismiss();
				}

				break;
			case R.id.hq_share_friend:// 微信朋友圈
				mController.postShare(HQDetailActivity.this,
						SHARE_MEDIA.WEIXIN_CIRCLE, null);
				stockWindows.dismiss();
				break;
			case R.id.hq_share_winxin:// 微信好友
				mController.postShare(HQDetailActivity.this, SHARE_MEDIA.WEIXIN,
						null);
				stockWindows.dismiss();
				break;
			case R.id.hq_share_sina:// 新浪微博
				mController.postShare(HQDetailActivity.this, SHARE_MEDIA.SINA,
						null);
				stockWindows.dismiss();
				break;
			case R.id.hq_share_qq:// QQ好友 分享到qq
				mController.postShare(HQDetailActivity.this, SHARE_MEDIA.QQ,
						null);
				stockWindows.dismiss();
				break;
			case R.id.hq_share_tencent:// QQ空间
				mController.postShare(HQDetailActivity.this, SHARE_MEDIA.QZONE,
						null);
				stockWindows.dismiss();
				break;
			}
		}
	};

	/**
	 * 初始化分享回调监听
	 */
	private void initCallbackListeners() {
		SocializeListeners.SnsPostListener mSnsListener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Only a completion code of 200 is logged as a successful share; other codes are
				// not acted on.
				if (eCode == 200) {
					LogUtils.d("tag", "分享成功-=============");
				}

			}
		};
		// Clearing first means repeated taps on the share button leave one registered listener
		// instead of one per tap.
		mController.getConfig().cleanListeners();
		mController.registerListener(mSnsListener);
	}

}
