/*
 * Adapter for the profile grid, where each cell shows an icon, a name and a number from a
 * Mine_GridViewModel in the list given at construction. Cells keep a ViewHolder in the view's tag,
 * so views are looked up once per inflated cell.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.mine.model.Mine_GridViewModel;

import java.util.List;

/**
 * 个人主页的格子：图标、名称和数目（自选股、发帖、评论、讨论组、关注、粉丝）
 */
public class MineGridviewAdapter extends BaseAdapter {

	private List<Mine_GridViewModel> items;
	private LayoutInflater inflater;

	public MineGridviewAdapter(List<Mine_GridViewModel> items, Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mine_gridview_item, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Mine_GridViewModel model = items.get(position);
		// A pic of 0 means no icon, and the ImageView is then left untouched, so a recycled cell
		// keeps whatever image it had before.
		if (model.getPic() != 0) {
			holder.iv_pic.setImageResource(model.getPic());
		}
		holder.tv_name.setText(model.getName());
		holder.tv_num.setText(model.getNum());
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_pic;
		private TextView tv_name;
		private TextView tv_num;
	}
}
