/*
 * Binds point-record entries (MineJFValuesList) to rows that show an action name, a count and a
 * total, reusing inflated rows through a ViewHolder tag.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.mine.jonres.MineJFValuesList;

import java.util.List;

/**
* @Description: 积分记录Adapter
*/

public class MineJFAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * This may be null, and getCount then returns 0.
	 */
	private List<MineJFValuesList> items;

	public MineJFAdapter(List<MineJFValuesList> item, Context context) {
		super();
		this.items = item;
		this.context = context;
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
		ViewHolder holder;
		MineJFValuesList values = items.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mine_jf_adapter, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_jfvalues = (TextView) convertView.findViewById(R.id.tv_jfValues);
			holder.tv_values = (TextView) convertView.findViewById(R.id.tv_values);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		 // Action names longer than four characters are cut to their first four plus "...", so a
		 // six-character action shows as four characters and "...". Names of four or fewer
		 // characters are shown as they are, and so are empty ones.
		 String act = values.getScore_act();
		if (!TextUtils.isEmpty(act) && act.length() > 4) {
			String subStr = act.substring(0, 4);
			holder.tv_name.setText(subStr + "...");
		} else {
			holder.tv_name.setText(act);
		}
		// getNums goes to tv_values and getTotal_val goes to tv_jfValues, each written as a plain
		// decimal string, so 20 gives "20".
		int num = values.getNums();
		String str_num = Integer.toString(num);
		holder.tv_values.setText(str_num);
		
		 int total_val = values.getTotal_val();
		 String str_totalVal = Integer.toString(total_val);
		 holder.tv_jfvalues.setText(str_totalVal);
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_values;
		private TextView tv_jfvalues;
	}
}
