/*
 * Shows one row per AddressGroupList with the group's name, and collapses the row whose c_id
 * equals the c_id passed to the constructor. A null list counts as empty, and rows reuse their
 * views through ViewHolder.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.group.jsonres.addresslist.AddressGroupList;

import java.util.List;

public class AddressUserGroupAdapter extends BaseAdapter {

	private List<AddressGroupList> items;

	private String groupNames;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Id of the group whose row is collapsed.
	 */
	private int c_id;

	public AddressUserGroupAdapter(Context context, List<AddressGroupList> item, String name, int c_id) {

		this.context = context;
		this.items = item;
		this.groupNames = name;
		this.c_id = c_id;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		AddressGroupList bean = items.get(position);

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.add_group_list_adapter, null);
			holder.groupname = (TextView) convertView.findViewById(R.id.group_name);
			holder.iv_icons = (ImageView) convertView.findViewById(R.id.iv_icons);
			holder.people_num = (TextView) convertView.findViewById(R.id.peopel_num);
			holder.iv_go = (ImageView) convertView.findViewById(R.id.go_next);

			holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			holder.line = convertView.findViewById(R.id.line);
			// These are hidden only when a row is inflated; no later branch shows them again, so
			// recycled rows keep them hidden.
			holder.people_num.setVisibility(View.GONE);
			holder.iv_go.setVisibility(View.GONE);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the visibility of rl_content and line, because a recycled row
		// collapsed for the matching group would otherwise stay hidden when reused for another
		// group.
		if (bean.getC_id() != c_id) {

			holder.rl_content.setVisibility(View.VISIBLE);

			holder.line.setVisibility(View.VISIBLE);

			String groupName = bean.getGroupname();
			// An empty name clears the text left from the recycled row.
			if (!TextUtils.isEmpty(groupName)) {

				holder.groupname.setText(groupName);
			} else {

				holder.groupname.setText("");
			}
		} else {
			holder.rl_content.setVisibility(View.GONE);

			holder.line.setVisibility(View.GONE);

		}

		return convertView;
	}

	private class ViewHolder {

		private TextView groupname;
		private ImageView iv_icons;
		private TextView people_num;
		private ImageView iv_go;
		private RelativeLayout rl_content;
		private View line;

	}
}
