/*
 * Opens a profile screen for a tapped person in the fragment's incomepersonList. The user's own
 * entry goes to MineIntroduceActivity, and any other entry goes to PersonalHomePageActivity with a
 * "uid" extra.
 */
package com.yc.ai.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.UILApplication;
import com.yc.ai.find.bean.HomeIncomePersonEntity;
import com.yc.ai.mine.activity.MineIntroduceActivity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;

class IncomePersonFragmentItemClickListener implements AdapterView.OnItemClickListener {

	final IncomePersonFragment fragment;

	IncomePersonFragmentItemClickListener(IncomePersonFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Positions at or past the list size belong to rows outside the data, such as a footer.
		// They are ignored, which also keeps the get call below in range.
		if(position >= fragment.incomepersonList.size()){
			NBSEventTraceEngine.onItemClickExit(view, position);
			return;
		}
		HomeIncomePersonEntity entity = fragment.incomepersonList.get(position);
		String uid = entity.getUid();
		// own entry opens the own profile page, others open their home page
		if(TextUtils.equals(uid, UILApplication.getInstance().getUid()+"")){
			fragment.startActivity(new Intent(fragment.getActivity(), MineIntroduceActivity.class));
		}else{
			Bundle extra = new Bundle();
			extra.putString("uid", uid+"");
			Intent intent = new Intent(fragment.getActivity(),
				PersonalHomePageActivity.class);
			intent.putExtras(extra);
			fragment.startActivity(intent);
		}
		NBSEventTraceEngine.onItemClickExit(view, position);
	}
}
