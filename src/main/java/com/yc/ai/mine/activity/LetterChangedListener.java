/*
 * Scrolls CityActivity's city list to the first entry for the letter touched on the side bar. It
 * uses the activity's mFirstCharPosMap, which maps a first character to a list position; a letter
 * absent from the map leaves the list where it is.
 */
package com.yc.ai.mine.activity;

import android.util.Log;

import com.yc.ai.common.sortlistview.SideBar;

class LetterChangedListener implements SideBar.OnTouchingLetterChangedListener {

	final CityActivity activity;

	LetterChangedListener(CityActivity cityActivity) {
		activity = cityActivity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		Log.d("CityActivity", "s = " + s + ",len = " + s.length() + ", mfi = "
				+ activity.mFirstCharPosMap.size());
		// Only the first character of s is used, so s must be non-empty or charAt throws.
		Character ch = new Character(s.charAt(0));
		if (activity.mFirstCharPosMap.containsKey(ch)) {
			int pos = activity.mFirstCharPosMap.get(ch);
			Log.d("CityActivity", "pos = " + pos);
			activity.mCityLit.setSelection(pos);
		}
	}
}
