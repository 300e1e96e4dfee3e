/*
 * Shows ten TabFragment pages in a ViewPager whose FragmentStatePagerAdapter destroys pages that
 * scroll away and rebuilds them from saved state. Page changes go to
 * FragmentDelTestActivityPageListener, which receives this activity and its page and mHashPos
 * fields.
 */
package com.yc.ai.hq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.yc.ai.hq.test.TabFragment;

import java.util.HashMap;

/**
 * 测试页：ViewPager 中 fragment 的创建与回收，mHashPos 记下已看过的页
 */
public class FragmentDelTestActivity extends FragmentActivity {
	private static final int PAGE_COUNT = 10;

	int page;
	HashMap<Integer, Boolean> mHashPos = new HashMap<Integer, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every page starts marked as not yet visited.
		for (int i = 0; i < PAGE_COUNT; i++) {
			mHashPos.put(i, false);
		}
		ViewPager viewPager = new ViewPager(this);
		// The fragment pager adapter needs the ViewPager to have an id, because it uses that id as
		// the container for its fragments.
		viewPager.setId(android.R.id.list);
		setContentView(viewPager);
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return TabFragment.newInstance(position);
			}

			@Override
			public int getCount() {
				return PAGE_COUNT;
			}
		});
		viewPager.setOnPageChangeListener(new FragmentDelTestActivityPageListener(this));
	}
}
