/*
 * Shows a full-screen pager over a list of picture addresses, opening at a requested index, with a
 * text indicator of the form current/total. Each page is an ImagePagerFragment built from one
 * address, and the page-change listener keeps the indicator in step with the pager.
 */
package com.yc.ai.topic.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.topic.gallery.ImagePagerFragment;

import java.util.ArrayList;

/**
 * 
 * @ClassName: MyImageActivity
 * @Description: 查看帖子图片：data 为图片地址列表，position 为先显示的一张；左右滑动切换，单击图片关闭
 *
 */
public class MyImageActivity extends FragmentActivity {

	private ViewPager mPager;
	private TextView indicator;
	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_image_detail_pager);
		urls = getIntent().getStringArrayListExtra("data");
		int position = getIntent().getIntExtra("position", 0);
		mPager = (ViewPager) findViewById(R.id.topic_image_pager);
		indicator = (TextView) findViewById(R.id.topic_image_indicator);
		mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
		// An index outside the list is ignored and the pager stays on the first picture; e.g.
		// position 5 with 3 addresses shows item 0.
		if (position >= 0 && position < urls.size()) {
			mPager.setCurrentItem(position);
		}
		// The indicator is filled here once for the page the pager starts on; later changes arrive
		// through onPageSelected.
		updateIndicator(mPager.getCurrentItem());
	}

	private void updateIndicator(int position) {
		// Positions are zero-based, so the second of four pictures is formatted with 2 and 4.
		indicator.setText(getString(R.string.topic_image_indicator, position + 1, urls.size()));
	}

	private class ImagePagerAdapter extends FragmentPagerAdapter {
		ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Fragment getItem(int position) {
			return ImagePagerFragment.newInstance(urls.get(position));
		}
	}
}
