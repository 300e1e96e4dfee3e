/*
 * Opens HQToolDetailActivity in mode 0 with a tool's URL and title when a row of the fragment's
 * mDatas list is tapped.
 */
package com.yc.ai.find.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.yc.ai.hq.domain.ToolTitleInfo;
import com.yc.ai.hq.ui.HQToolDetailActivity;

/**
 * @className: ToolsItemClickListener
 * @classDescription: 工具列表单击事件
 */
class ToolsItemClickListener implements  AdapterView.OnItemClickListener{

	final FindToolsFragment fragment;

	ToolsItemClickListener(FindToolsFragment t_fragment) {
		fragment = t_fragment;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last position never opens a page. For example, with five entries a tap at positions
		// 0 to 3 opens a tool, and a tap at 4 does nothing.
		if(position != fragment.mDatas.size()-1){ //最后一个item不处理点击事件
			ToolTitleInfo t_tool = fragment.mDatas.get(position);
			HQToolDetailActivity.startAction(fragment.mContext, 
					0, t_tool.URL, t_tool.Title);
		}
	}

}
