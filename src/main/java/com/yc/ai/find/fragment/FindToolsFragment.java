/*
 * Builds a fixed grid of tool entries from a hard-coded list, with no network request. Each
 * ToolTitleInfo carries an icon, a title, a subtitle and an address. mDatas feeds
 * ToolTitleAdapter, and the item click listener receives this fragment.
 */
package com.yc.ai.find.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.yc.ai.R;
import com.yc.ai.hq.adapter.ToolTitleAdapter;
import com.yc.ai.hq.domain.ToolTitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: FindToolsFragment
 * @classDescription: 发现 - 工具
 */
public class FindToolsFragment extends Fragment {

	Context mContext;
	/** 最后一个是“更多”，不是工具 */
	List<ToolTitleInfo> mDatas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_tools_frm, container, false);
		mContext = getActivity();
		// A new list is made on each onCreateView, so recreating the view does not add duplicate
		// entries. The order here is the grid position order.
		mDatas = new ArrayList<ToolTitleInfo>();
		mDatas.add(new ToolTitleInfo(R.drawable.find_tool_htzg, "华佗诊股", "个股全面诊断", "http://tools.example/tool/diagn/"));
		mDatas.add(new ToolTitleInfo(R.drawable.find_tool_ngc, "牛股池", "每日精选牛股", "http://tools.example/tool/home/"));
		mDatas.add(new ToolTitleInfo(R.drawable.find_tool_ybxg, "研报选股", "研报里的好股", "http://tools.example/tool/report/"));
		mDatas.add(new ToolTitleInfo(R.drawable.find_tool_zlzz, "主力追踪", "跟踪主力资金", "http://tools.example/tool/track/"));
		// The final entry has an empty address and holds the last-is-more rule. New tools belong
		// before it.
		mDatas.add(new ToolTitleInfo(R.drawable.find_tool_more, "更多", "敬请期待", ""));
		GridView gridView = (GridView) view.findViewById(R.id.find_tools_gridview);
		gridView.setAdapter(new ToolTitleAdapter(mContext, mDatas));
		gridView.setOnItemClickListener(new ToolsItemClickListener(this));
		return view;
	}
}
