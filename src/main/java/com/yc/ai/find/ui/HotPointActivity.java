/*
 * Hosts the hot-point screen: HotPointStockFragment, HotPointQuestionFragment and
 * HotPointSuperManFragment, declared in the layout inside a pull-to-refresh scroll view. Pulling
 * down asks all three fragments to reload, while pulling up is switched off. The left icon shows
 * the user's avatar, reloaded on every resume, and when tapped posts an event tagged
 * OPEN_LEFT_MENU. The right icon opens SearchActivity. refreshComplete and setClosePullDown are
 * public so other code can end the refresh animation or turn pull-down on and off.
 */
package com.yc.ai.find.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.common.widget.pullableview.PullableScrollView;
import com.yc.ai.find.activity.SearchActivity;
import com.yc.ai.find.fragment.HotPointQuestionFragment;
import com.yc.ai.find.fragment.HotPointStockFragment;
import com.yc.ai.find.fragment.HotPointSuperManFragment;

import org.simple.eventbus.EventBus;

/**
 * 描述：热点主界面
 */
public class HotPointActivity extends CommandBaseFragmentActivity {

	private static final String tag = "HotPointActivity";
	private PullToRefreshLayout mRefresh;
	private PullableScrollView mScollView;
	private HotPointStockFragment mStockFragment;
	private HotPointQuestionFragment mQuestionFragment;
	private HotPointSuperManFragment mSuperManFragment;
	private ImageView mIvIcon;
	private ImageView mIvSearch;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hot_point);

		mRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		mScollView = (PullableScrollView) findViewById(R.id.sv_fragment_list);
		// The fragments are looked up by their ids in the hot_point layout, so they are available
		// right after setContentView.
		mStockFragment = (HotPointStockFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_hot_point_stock);
		mQuestionFragment = (HotPointQuestionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_hot_point_question);
		mSuperManFragment = (HotPointSuperManFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_hot_point_superman);

		mIvIcon = (ImageView) findViewById(R.id.hot_point_iv_icon);
		mIvSearch = (ImageView) findViewById(R.id.hot_point_iv_search);

		mIvIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The posted object is empty; only the OPEN_LEFT_MENU tag carries meaning.
				EventBus.getDefault().post(new Object(), EventBusTagConstant.OPEN_LEFT_MENU);
			}
		});

		mIvSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent(HotPointActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
		// 屏蔽上拉刷新
		mScollView.setClosePullUp(true);

		mRefresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Each fragment reloads on its own; this listener does not end the refresh, and in
				// the code shown here the animation ends only through refreshComplete.
				mStockFragment.notifRefrefshData();
				mQuestionFragment.notifRefrefshData();
				mSuperManFragment.notifRefrefshData();
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		mScollView.setClosePullDown(false);
		// The screen still loads when offline; the toast only warns the user.
		if (!NetWorkUtils.checkNet(this)) {
			CustomToast.showToast(R.string.close_net_connect);
		}

		// options is set here at the end of onCreate, and Android calls onResume after onCreate,
		// so displayImage in onResume already has it.
		initOptions();
	}

	private DisplayImageOptions options;
	private void initOptions() {
		// The default icon covers empty URLs, failures and the loading state.
		// resetViewBeforeLoading clears the previous avatar first, and RGB_565 stores two bytes
		// per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_icon) 
		.showImageOnFail(R.drawable.default_icon)
		.showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so a changed profile picture appears when the user returns to
		// this screen.
		String imageUrl = ImagePathUtils.formatImageUrlPath(UILApplication.getInstance().getUserInfo().getImage());
		LogUtils.d(tag, "imageurl = " + imageUrl);
		ImageLoader.getInstance().displayImage(imageUrl, mIvIcon, options);
	}

	/**
	 * 结束刷新
	*/
	public void refreshComplete() {
		mRefresh.refreshFinish(0);
	}

	/**
	 * 设置是否关闭下拉刷新
	*/
	public void setClosePullDown(boolean isClose) {
		mScollView.setClosePullDown(isClose);
	}

}
