/*
 * Receives broadcasts and, only when the action is the resubscription action string, calls
 * onAfreshSubscription on every handler in the static EventList. Every broadcast is logged, and
 * any other action is otherwise ignored.
 */
package com.yc.ai.hq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

public class HQCommonReceiver extends BroadcastReceiver {

	private static final String tag = "HQCommonReceiver";

	public static interface OnReceiverEventHandler {
		public void onAfreshSubscription();
	}

	/**
	 * Static, so it is shared by all receiver instances; a handler is notified only while it sits
	 * in this list.
	 */
	public static ArrayList<OnReceiverEventHandler> EventList = new ArrayList<OnReceiverEventHandler>();

	@Override
	public void onReceive(Context ctx, Intent intent) {
		Log.d("HQCommonReceiver", "再次订阅");
		if (intent.getAction().equals(
				"com.yc.ai.hq.receiver.NotifAfreshSubscription")) {
			for (OnReceiverEventHandler event : EventList) {
				event.onAfreshSubscription();
			}
		}
	}
}
