/*
 * Array adapter for a TabFragment's string list that logs each row position and recycled view
 * under the fragment's tag, then lets ArrayAdapter build the row from the given layout and text
 * view ids.
 */
package com.yc.ai.hq.test;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

class TabFragmentAdapter extends ArrayAdapter<String> {
    final TabFragment tabFragment;

    TabFragmentAdapter(TabFragment fragment, Context context, int resource, int textViewResourceId, List list) {
        super(context, resource, textViewResourceId, list);
        tabFragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView here means the row is being inflated fresh rather than recycled.
        Log.d(tabFragment.tag, (new StringBuilder()).append("position = ").append(position).append(",convertView = ").append(convertView).toString());

        return super.getView(position, convertView, parent);
    }
}
