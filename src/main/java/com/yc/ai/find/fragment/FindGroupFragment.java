/*
 * Shows recommended groups. onCreateView builds the list and its adapter over mResultList, then
 * posts a request for the first PAGE_SIZE groups of the current user, and mHandler receives the
 * answer. On success the handler replaces the list contents and refreshes the adapter. Otherwise
 * it passes the server message to CustomToast, or calls makeToast on the AppException.
 */
package com.yc.ai.find.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.bean.GroupListEntity;
import com.yc.ai.group.jsonres.qz_list.Results;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: FindGroupFragment
 * @classDescription: 发现 - 推荐的群组
 */
public class FindGroupFragment extends Fragment {

	private static final int PAGE_SIZE = 20;

	/**
	 * Backs mAdapter directly and is refilled in place, so the adapter sees the change after
	 * notifyDataSetChanged.
	 */
	List<Results> mResultList = new ArrayList<Results>();
	private ArrayAdapter<Results> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_list_frm, container, false);
		ListView listView = (ListView) view.findViewById(R.id.find_list_listview);
		mAdapter = new ArrayAdapter<Results>(getActivity(), R.layout.find_group_item, mResultList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled row when one is given and inflates a new one only when none
				// exists.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.find_group_item, parent, false);
				}
				Results result = getItem(position);
				((TextView) convertView.findViewById(R.id.find_group_item_title)).setText(result.getTitle());
				((TextView) convertView.findViewById(R.id.find_group_item_num)).setText(result.getNum() + "人");
				return convertView;
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new FindGroupFragmentItemClickListener(this));
		// Sent each time the view is created, so coming back to this fragment reloads page 1.
		ClientAPI.post(GroupListEntity.getParams(UILApplication.getInstance().getUid(), 1, PAGE_SIZE), mHandler,
				GroupListEntity.class);
		return view;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A what above 0 means success with a GroupListEntity in obj, 0 means a message
			// string, and below 0 means an AppException.
			if (msg.what > 0) {// 成功
				mResultList.clear();
				mResultList.addAll(((GroupListEntity) msg.obj).getEntityList());
				mAdapter.notifyDataSetChanged();
			} else if (msg.what == 0) {
				CustomToast.showToast((String) msg.obj);
			} else {
				((AppException) msg.obj).makeToast(getActivity());
			}
		}
	};
}
