/*
 * Base for tab bars: subclasses build one View per position from the labels kept in tabsList.
 */
package com.yc.ai.mine.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏的适配器：标签文字保存在 tabsList 中，由子类生成每个标签的View
 */
public abstract class TabAdapter {

	protected List<String> tabsList = new ArrayList<String>();

	public abstract View getView(int position);
}
