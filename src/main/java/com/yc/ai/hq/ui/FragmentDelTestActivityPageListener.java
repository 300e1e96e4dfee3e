/*
 * Records the selected page on FragmentDelTestActivity and marks mHashPos entries true from index
 * 0 through two past that page, stopping at the map's size; the scroll callbacks do nothing.
 */
package com.yc.ai.hq.ui;

import android.support.v4.view.ViewPager;

class FragmentDelTestActivityPageListener implements ViewPager.OnPageChangeListener {
    final FragmentDelTestActivity activity;

    FragmentDelTestActivityPageListener(FragmentDelTestActivity fragmentDelTestActivity) {
        this.activity = fragmentDelTestActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.page = position;
        // Example: selecting page 1 with 10 entries marks keys 0 to 3.
        for (int i = 0; (i <= position + 2) && (i < this.activity.mHashPos.size()); i++) {
            this.activity.mHashPos.put(i, true);
        }
    }
}
