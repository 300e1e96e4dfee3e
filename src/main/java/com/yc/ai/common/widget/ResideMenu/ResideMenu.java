package com.yc.ai.common.widget.ResideMenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.helper.LeftMenuShadeManager;

import org.simple.eventbus.EventBus;

/**
 * 左侧菜单：盖在Activity窗口上，打开时菜单内容占屏幕左侧，右侧为半透明遮罩，点遮罩关闭。
 * 打开、关闭时通过LeftMenuShadeManager通知页面上需要随菜单变化透明度的控件。
 */
public class ResideMenu extends FrameLayout {

	/** 菜单宽度占屏幕宽度的比例 */
	private static final float MENU_WIDTH_RATIO = 0.8f;

	private final FrameLayout mMenuContainer;
	private boolean mOpened;

	public ResideMenu(Activity activity) {
		super(activity);
		View shade = new View(activity);
		shade.setBackgroundColor(0x80000000);
		shade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
				EventBus.getDefault().post(Boolean.FALSE, EventBusTagConstant.MAIN_OPEN_LEFT_MENU);
			}
		});
		addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMenuContainer = new FrameLayout(activity);
		mMenuContainer.setBackgroundColor(0xFFFFFFFF);
		mMenuContainer.setClickable(true);
		int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * MENU_WIDTH_RATIO);
		addView(mMenuContainer, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		setVisibility(View.GONE);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置菜单内容
	 */
	public void setMenuView(View menuView) {
		mMenuContainer.addView(menuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void openMenu() {
		mOpened = true;
		setVisibility(View.VISIBLE);
		bringToFront();
		LeftMenuShadeManager.getInstance(getContext()).notityCaller(0f);
	}

	public void closeMenu() {
		mOpened = false;
		setVisibility(View.GONE);
		LeftMenuShadeManager.getInstance(getContext()).notityCaller(1f);
	}

	public boolean isOpened() {
		return mOpened;
	}
}
