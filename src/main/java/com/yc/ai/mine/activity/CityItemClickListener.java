/*
 * Turns a tap on a city row into a server update. The row position indexes CityActivity's
 * cityList, and the chosen name is submitted only when the network check passes; otherwise a
 * no-connection toast is shown.
 */
package com.yc.ai.mine.activity;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final CityActivity activity;

	CityItemClickListener(CityActivity cityActivity) {
		activity = cityActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// The position is used directly as an index into cityList, so the adapter rows must stay
		// in the same order as that list.
		String city = activity.cityList.get(position).getName();

		if (NetWorkUtils.checkNet(activity.mApp)) {

			activity.commitCityToService(city);
		} else {
			CustomToast.showToast(R.string.close_net_connect);
		}
		NBSEventTraceEngine.onItemClickExit(view, position);
	}

}
