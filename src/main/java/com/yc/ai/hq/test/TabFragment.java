/*
 * Each page shows a list of 30 text rows labelled with the page number and logs its lifecycle
 * under a tag built from that number, so create and destroy calls can be followed per page.
 */
package com.yc.ai.hq.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试页：一列文字，用来观察fragment的创建、销毁和列表行的复用
 */
public class TabFragment extends Fragment {
	String tag = "TabFragment";

	/**
	 * The position goes into the arguments Bundle, because the framework restores arguments when
	 * it recreates the fragment, while constructor values would be lost.
	 */
	public static TabFragment newInstance(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		TabFragment fragment = new TabFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the position is 0, so the tag becomes "TabFragment0".
		int position = getArguments() != null ? getArguments().getInt("position") : 0;
		tag = "TabFragment" + position;
		Log.d(tag, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(tag, "onCreateView");
		ListView listView = new ListView(getActivity());
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			list.add(tag + " item " + i);
		}
		listView.setAdapter(new TabFragmentAdapter(this, getActivity(), android.R.layout.simple_list_item_1,
				android.R.id.text1, list));
		return listView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(tag, "onDestroy");
	}
}
