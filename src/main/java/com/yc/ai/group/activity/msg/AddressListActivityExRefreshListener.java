/*
 * Passes pull-to-refresh from the custom list view to AddressListActivityEX. Each toRefresh call
 * reloads through loadLvData with true, 1 and the refresh action code.
 */
package com.yc.ai.group.activity.msg;

import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.MyCusListView2;

class AddressListActivityExRefreshListener implements MyCusListView2.OnRefreshListener {

		final AddressListActivityEX activity;
		
	 	AddressListActivityExRefreshListener(AddressListActivityEX activity){
			this.activity=activity;
		}
		
		@Override
		public void toRefresh() {
			activity.loadLvData(true, 1 , UIHelper.LISTVIEW_ACTION_REFRESH);
		}
		
	}
