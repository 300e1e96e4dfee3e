/*
 * Wires four fixed tool shortcuts and a more button on the hot-point page, with no data request.
 * Each shortcut opens HQToolDetailActivity with the address at the same index in TOOL_URLS, using
 * the shortcut's own label as the title.
 */
package com.yc.ai.find.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.hq.ui.HQToolDetailActivity;

/**
 * @className: HotPointToolsFragment
 * @classDescription: 热点商圈中的实用工具入口
 */
public class HotPointToolsFragment extends Fragment {

	/** 华佗诊股、牛股池、研报选股、主力追踪，地址同首页的工具入口（HomeHeaderView） */
	private static final int[] TOOL_IDS = { R.id.find_hot_point_tools_htzg, R.id.find_hot_point_tools_ngc,
			R.id.find_hot_point_tools_ybxg, R.id.find_hot_point_tools_zlzz };
	/**
	 * Matched to TOOL_IDS by index. Both arrays must keep the same length and order, or a shortcut
	 * opens the wrong tool or the loop fails on a missing url.
	 */
	private static final String[] TOOL_URLS = { "http://tools.example/tool/diagn/", "http://tools.example/tool/home/",
			"http://tools.example/tool/report/", "http://tools.example/tool/track/" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_hot_point_tools, container, false);
		view.findViewById(R.id.find_hot_point_tools_more).setOnClickListener(new HotPointToolsClickListener(this));
		for (int i = 0; i < TOOL_IDS.length; i++) {
			// The locals are final copies, so each listener keeps this iteration's view and url
			// rather than the last ones.
			final TextView tool = (TextView) view.findViewById(TOOL_IDS[i]);
			final String url = TOOL_URLS[i];
			tool.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The activity and the label text are read at tap time, not when the listener
					// is made.
					HQToolDetailActivity.startAction(getActivity(), 0, url, tool.getText().toString());
				}
			});
		}
		return view;
	}
}
