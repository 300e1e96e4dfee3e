/*
 * Hosts the main "mine" screen: a header with the user's avatar, a collection button and an
 * all-rooms link, above a TodayHotFragment placed in a container. onCreate wires the clicks,
 * builds the image options and attaches the fragment unless one was restored. onResume reloads the
 * avatar each time the screen returns. The all-rooms click reads the fragment's current entity and
 * passes it on, so it depends on the fragment reference kept here. commitToService posts user,
 * device and time fields to a stats endpoint and takes no action on the reply.
 */
package com.yc.ai.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.TeachingLayerUtils;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.TeachingLayerDialog;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.fragment.BroadcastRoomFragment;
import com.yc.ai.mine.fragment.MineHostFragment;
import com.yc.ai.mine.fragment.TodayHotFragment;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.jonres.TodayHotEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

public class MineHostActivity extends CommandBaseFragmentActivity implements View.OnClickListener {

	private ImageButton setting;
	private CircleImageView iv_left_icon;
	private TextView all_room;
	private ImageView iv_mine_sc;
	private int mSelectColor;
	private int mNoSelectColor;
	private TextView tv_zbj;
	private TextView tv_mine;
	private static final String tag = "MineHostActivity";
	private MineHostFragment mHostFragment;
	private BroadcastRoomFragment broadcastFragment;
	private TodayHotFragment todayHotFragment;

	/**
	 * Read by the all-rooms click to get the entity the fragment currently holds.
	 */
	public TodayHotFragment getTodayHotFragment() {
		return todayHotFragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running on every resume shows a changed avatar after returning from another screen;
		// options are built in onCreate, which precedes the first onResume.
		encho();
	}

	public void setTodayHotFragment(TodayHotFragment todayHotFragment) {
		this.todayHotFragment = todayHotFragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mine_main);

		all_room = (TextView) findViewById(R.id.all_room);
		iv_mine_sc = (ImageView) findViewById(R.id.iv_mine_sc);
		iv_left_icon = (CircleImageView) findViewById(R.id.iv_left_icon);

		iv_left_icon.setOnClickListener(this);
		all_room.setOnClickListener(this);
		iv_mine_sc.setOnClickListener(this);
		initOptions();

		// The teaching layer dialog is shown only when the utils return a positive image resource
		// for id 5.
		int id = 5;
		int imgRes = TeachingLayerUtils.getTeachingLayerImgRes(id);
		if (imgRes > 0) {
			TeachingLayerDialog dialog = new TeachingLayerDialog(this, id, imgRes);
			dialog.show();
		}

		// A re-created screen keeps the fragment the manager restored.
		todayHotFragment = (TodayHotFragment) getSupportFragmentManager().findFragmentById(R.id.fl_select_stock_replace);
		// Only a fresh start adds a new fragment, so a restored screen does not get a second one
		// in the container.
		if (todayHotFragment == null) {
			todayHotFragment = new TodayHotFragment();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.fl_select_stock_replace, todayHotFragment);
			fragmentTransaction.commit();
		}
	}

	private DisplayImageOptions options;

	private void initOptions() {

		// default_icon is used for empty, failing and loading images alike, so the avatar slot
		// shows it until a real image is displayed.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_icon) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_icon) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnLoading(R.drawable.default_icon)// 加载中显示的图片
				.resetViewBeforeLoading(true)// 设置图片在加载前是否重置、复位
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();// 构建完成
	}

	private void encho() {
		String image = UILApplication.getInstance().getUserInfo().getImage();
		// The stored image path is first formatted into a full URL; memory and disk caching let
		// later resumes reuse the loaded image.
		ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(image), iv_left_icon, options);
	}

	private long startTime;
	private long time;
	private long stopTime;

	/***********************************************
	 * 上传数据
	 * 
	 ************************************************/
	private void commitToService() {

		// 请求地址
		String url = "http://api.stockapp.example/logincount/userLiveRoomDate";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", UILApplication.getInstance().getUid() + ""));
		values.add(new BasicNameValuePair("version", UILApplication.getInstance().getVersion()));
		values.add(new BasicNameValuePair("source", "android"));
		values.add(new BasicNameValuePair("spare", utils.getDivice(this)));
		values.add(new BasicNameValuePair("channel", UILApplication.getInstance().getMarkType()));
		values.add(new BasicNameValuePair("system_num", Utils.getDiviceID(this)));
		values.add(new BasicNameValuePair("usertype", UILApplication.getInstance().getUserInfo().getType() + ""));
		values.add(new BasicNameValuePair("video_url", "http://www.videohost.example"));
		// The three times are divided by 1000 with integer division, e.g. 90500 becomes 90.
		values.add(new BasicNameValuePair("stoptime", time / 1000 + ""));
		values.add(new BasicNameValuePair("addtime", startTime / 1000 + ""));
		values.add(new BasicNameValuePair("leavetime", stopTime / 1000 + ""));

		// All fields go in a POST body; the reply is parsed as BaseRes, but neither result code
		// triggers any action.
		params.addBodyParameter(values);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				BaseRes mres;
				try {
					mres = JsonUtil.getJson(BaseRes.class, result);
					if (mres.getCode().equals("100")) {

					} else {

					}
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_left_icon:
			// Posts an empty Object under the OPEN_LEFT_MENU tag, leaving the menu to whatever
			// subscribes to that tag.
			EventBus.getDefault().post(new Object(), EventBusTagConstant.OPEN_LEFT_MENU);
			break;
		case R.id.iv_mine_sc:
			Intent intent = new Intent(this, MineCollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.all_room:
			Intent intent1 = new Intent(this, AllChannelActivity.class);
			// The entity is read from the fragment at click time and travels as a Serializable
			// extra under the key entity.
			TodayHotEntity entity = this.getTodayHotFragment().getEntity();
			Bundle data = new Bundle();
			data.putSerializable("entity", entity);
			intent1.putExtras(data);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}
}
