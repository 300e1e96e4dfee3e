package com.yc.ai.find.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yc.ai.R;

/**
 * @className: HotPointToolsFragment
 * @classDescription: 热点商圈中的实用工具入口
 */
public class HotPointToolsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_hot_point_tools, container, false);
		view.findViewById(R.id.find_hot_point_tools_more).setOnClickListener(new HotPointToolsClickListener(this));
		return view;
	}
}
