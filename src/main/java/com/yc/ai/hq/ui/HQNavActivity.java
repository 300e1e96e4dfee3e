/*
 * Hosts two quote panes, an HQHSFragment and an HQStockFragment, in one container. A tab pair
 * switches between them, and other buttons open the fund screen, open search and post a left-menu
 * request, while the user's avatar is shown. onCreate wires the views, adds the fragments or
 * recovers them by tag, then picks the starting pane from the user's receiverstockHandle.
 * setSelector handles each switch: it resets both tab styles, hides both fragments and shows the
 * chosen one in a single transaction. The avatar is reloaded in every onResume using the display
 * options built at the end of onCreate.
 */
package com.yc.ai.hq.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.hq.ui.fragment.HQStockFragment;
import com.yc.ai.start.bean.UserEntity;

import org.simple.eventbus.EventBus;

public class HQNavActivity extends CommandBaseFragmentActivity{

	@SuppressWarnings("unused")
	protected static final String tag = "HQNavActivity";

	private TextView mTvHq;
	private TextView mTvStock;
	private ImageView mIvSearch;
	private TextView mTvFund;

	private HQHSFragment mHsFragment;

	private HQStockFragment mStockFragment;

	/**
	 * Colour values resolved once in onCreate and reused by setSelector and clearIndicator to
	 * paint the selected and unselected tab.
	 */
	private int mSelectColor;
	private int mNoSelectColor;

	private ImageView mIvIcon;

	private DisplayImageOptions options;// 图片显示设置


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq_nav);

		// These must be resolved before setSelector runs at the end of onCreate, since it paints
		// the tab text with them.
		mSelectColor = getResources().getColor(R.color.light_blue);
		mNoSelectColor = getResources().getColor(R.color.dark_white_color);

		mIvSearch = (ImageView) findViewById(R.id.iv_search);
		mIvSearch.setOnClickListener(getSearchClickListener());

		mTvHq = (TextView) findViewById(R.id.tv_hq);
		mTvStock = (TextView) findViewById(R.id.tv_stock);
		// Positions 0 and 1 match the two cases in setSelector.
		mTvHq.setOnClickListener(getNavClickListener(0));
		mTvStock.setOnClickListener(getNavClickListener(1));

		mTvFund = (TextView) findViewById(R.id.nav_tv_fund);
		mTvFund.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				HQFundActivity.startAction(HQNavActivity.this);
			}
		});

		// 我的头像
		mIvIcon = (ImageView) findViewById(R.id.hq_nav_iv_icon);
		mIvIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
                // The posted Object carries no data; only the tag tells receivers what is asked.
                EventBus.getDefault().post(new Object(),EventBusTagConstant.OPEN_LEFT_MENU);
			}
		});

		initFragment();
		UserEntity  user = UILApplication.getInstance().getUserInfo();
		// The user's receiverstockHandle picks the first pane: 2 opens the stock pane, and any
		// other value, such as 0 or 1, opens the first pane.
		if(user.getReceiverstockHandle()==2){
			setSelector(1);
		}else{
			setSelector(0);
		}
		// The options are only read in onResume, which always follows onCreate, so building them
		// after setSelector is enough.
		initOptions();
	}

	private void initFragment() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// After the activity is recreated, the FragmentManager restores the tagged fragments.
		// Looking them up first keeps a second copy from being added.
		mHsFragment = (HQHSFragment) getSupportFragmentManager().findFragmentByTag("hq_hs");
		mStockFragment = (HQStockFragment) getSupportFragmentManager().findFragmentByTag("hq_stock");
		
		// Both fragments are added to the same container in one transaction unless restored. setSelector then
		// hides both and shows one, so they never appear stacked.
		if (mHsFragment == null) {
			mHsFragment = new HQHSFragment();
			transaction.add(R.id.fl_select_stock_replace, mHsFragment, "hq_hs");
		}
		if (mStockFragment == null) {
			mStockFragment = HQStockFragment.newInstance(true, UILApplication
					.getInstance().getUid());
			transaction.add(R.id.fl_select_stock_replace, mStockFragment, "hq_stock");
		}
		// commit only schedules the transaction, and setSelector's transaction is scheduled after
		// it, so its hide and show run after these adds.
		transaction.commit();
	}

	/**
	 * 初始化图片显示的参数
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_icon)         // 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnLoading(R.drawable.default_icon)         // 设置图片在下载期间显示的图片
				.resetViewBeforeLoading(true)   // 设置图片在下载前是否重置，复位
				.cacheInMemory(true)            // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)              // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)  // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)            // 设置图片的解码类型
				.considerExifParams(true)       // 设置图片可以EXIF参数
				.build();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 显示头像
		String imgUrlPath = ImagePathUtils.formatImageUrlPath(UILApplication.getInstance().getUserInfo().getImage());//拼凑图片地址ico
		// The URL is rebuilt from the current user image on each resume, so an avatar changed on
		// another screen shows when the user returns.
		ImageLoader.getInstance().displayImage(imgUrlPath, mIvIcon,options);
	}

	/**
	 * pos is final so the anonymous listener can capture it; each tab gets its own listener bound
	 * to one position.
	 */
	private View.OnClickListener getNavClickListener(final int pos) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				setSelector(pos);
			}
		};
	}

	private View.OnClickListener getSearchClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);

				// 仅在 receiverstockHandle 为 1 时打开搜索
				UserEntity  user = UILApplication.getInstance().getUserInfo();
				if(user.getReceiverstockHandle()==1){
					HQSearchStockActivity.startAction(HQNavActivity.this);
				}
			}
		};
	}

	/**
	 * Clears both tabs, hides both fragments, then shows and highlights only the chosen one. Hide
	 * and show share one transaction so the change applies together.
	 */
	private void setSelector(int pos) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		clearIndicator();
		hideFragment(ft);
		switch (pos) {
		case 0:
			ft.show(mHsFragment);

			mTvHq.setBackgroundResource(R.drawable.left_select);
			mTvHq.setTextColor(mSelectColor);
			break;

		case 1:
			ft.show(mStockFragment);

			mTvStock.setBackgroundResource(R.drawable.right_select);
			mTvStock.setTextColor(mSelectColor);
			break;
		}
		ft.commit();
	}

	private void clearIndicator() {
		mTvHq.setBackgroundResource(R.drawable.left_no_select);
		mTvStock.setBackgroundResource(R.drawable.right_no_select);

		mTvHq.setTextColor(mNoSelectColor);
		mTvStock.setTextColor(mNoSelectColor);
	}

	/**
	 * Adds both hides to the caller's transaction, which commits them together with the following
	 * show.
	 */
	private void hideFragment(FragmentTransaction ft) {
		if (mHsFragment != null)
			ft.hide(mHsFragment);
		if (mStockFragment != null)
			ft.hide(mStockFragment);
	}
}
