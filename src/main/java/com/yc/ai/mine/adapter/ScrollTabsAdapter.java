/*
 * Supplies tab views for a TabAdapter: each tab is a plain TextView labelled from the inherited
 * tabsList and sized to a third of the screen width, which the constructor reads once.
 */
package com.yc.ai.mine.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.TextView;

/**
 * 标签适配器，每个标签占屏幕宽度的三分之一
 */
public class ScrollTabsAdapter extends TabAdapter {

    private Activity activity;
    DisplayMetrics dm;

    public ScrollTabsAdapter(Activity activity) {
        super();
        this.activity = activity;
        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }


    @Override
    public TextView getView(int position) {

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        TextView rl = new TextView(activity);
        // On a 1080-pixel-wide screen each tab is 360 pixels wide; integer division drops any
        // remainder.
        rl.setWidth(dm.widthPixels / 3);
        rl.setText(tabsList.get(position));


        return rl;
    }


}
