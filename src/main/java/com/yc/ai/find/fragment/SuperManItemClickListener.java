/*
 * Opens PersonalHomePageActivity for a tapped row of the super-man list. The row is looked up by
 * its position in the fragment's mSuperManList, and its id is handed on as a bundle extra.
 */
package com.yc.ai.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.yc.ai.find.bean.HotPointSuperManEntity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;

/**
 * @className: SuperManItemClickListener
 * @classDescription: 超级高手的列表单击事件
 */
class SuperManItemClickListener implements  AdapterView.OnItemClickListener{

	final FindSuperManFragment fragment;

	SuperManItemClickListener(FindSuperManFragment t_fragment) {
		fragment = t_fragment;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("FindSuperManFragment","position = "+ position);
		HotPointSuperManEntity t_bean = fragment.mSuperManList.get(position);
		Bundle mBundle = new Bundle();
		// The C_id value is turned into text by string concatenation because it is stored under
		// the string key "uid".
		mBundle.putString("uid", t_bean.getC_id()+"");
		Intent mIntent = new Intent(fragment.mContext, PersonalHomePageActivity.class);
		mIntent.putExtras(mBundle);
		// The activity is started from the fragment's mContext, not from the tapped view.
		fragment.mContext.startActivity(mIntent);
	}

}
