/*
 * Entry screen. If the stored guide value is 2, it opens the main tab and closes at once.
 * Otherwise it shows the guide images in a pager and reports each page viewed. The skip button
 * opens RecommendActivity for a result, and only result 101 stores the guide as done and moves on
 * to the main tab.
 */
package com.yc.ai.start.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.common.app.CommonUserStatistics;
import com.yc.ai.common.app.CommonUserStatisticsParams;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.start.manager.AppConfig;

/**
 * 启动页：引导完成(onceguide1为2)直接进入主界面；否则显示引导图，跳过后以游客身份选择关注，完成后进入主界面
 */
public class GuideActivity extends Activity {
	/**
	 * Request code that onActivityResult checks to recognise the RecommendActivity result.
	 */
	private static final int REQUEST_VISITOR = 1;
	private static final int[] GUIDE_IMAGES = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };

	/**
	 * Launch flag passed through unchanged to MainTabActivity.
	 */
	private int mFlag;

	public static void startAction(Context ctx, int flag) {
		Intent intent = new Intent(ctx, GuideActivity.class);
		intent.putExtra("flag", flag);
		// NEW_TASK lets callers start this screen from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFlag = getIntent().getIntExtra("flag", 0);
		// Channel statistics are sent on every launch, before the guide check.
		CommonUserStatistics.getInstance().statisticsDownloadChannal(this,
				CommonUserStatisticsParams.getDownloadChannalParams(Utils.getDiviceID(this)));
		// A missing value reads as 0, so a fresh install always shows the guide.
		if (AppConfig.getConfigIntInfo(this, AppConfig.KEY_ONCE_GUIDE, 0) == 2) {
			MainTabActivity.startAction(this, mFlag);
			// finish() keeps Back from returning to this screen.
			finish();
			return;
		}
		setContentView(R.layout.app_splash);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_guide_message);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return GUIDE_IMAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so identity comparison
				// is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(GuideActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(GUIDE_IMAGES[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				statisticsGuidePage(position);
			}
		});
		// onPageSelected does not fire for the page shown first, so page one is reported by hand.
		statisticsGuidePage(0);
		findViewById(R.id.guide_jump).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecommendActivity.startAction(GuideActivity.this, 1, REQUEST_VISITOR);
			}
		});
	}

	private void statisticsGuidePage(int position) {
		CommonUserStatistics.getInstance().statisticsGuidePage(this,
				CommonUserStatisticsParams.getGuidePageParams(String.valueOf(position + 1)));
	}

	/**
	 * RecommendActivity 返回101表示游客注册完成，100表示未提交就离开
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result leaves the guide showing and the value unset, so the next launch shows
		// the guide again.
		if (requestCode == REQUEST_VISITOR && resultCode == 101) {
			// The value is stored before leaving, so later launches skip straight to the main tab.
			AppConfig.setConfigIntInfo(this, AppConfig.KEY_ONCE_GUIDE, 2);
			MainTabActivity.startAction(this, mFlag);
			finish();
		}
	}
}
