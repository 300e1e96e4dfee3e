package com.yc.ai.find.widget;

import android.view.View;

/**
 * 首页headerView的点击监听（即View.OnClickListener）
 */
public interface OnClickListener extends View.OnClickListener {
}
