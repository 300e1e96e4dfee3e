/*
 * Fills group rows from one of two sources chosen by network state: stored Group_Room_Model
 * entries when offline, Results when online. getCount checks the network and saves the answer in
 * online, and getItem and getView read that saved flag. Between counts, all three therefore agree
 * on which list is in use. Offline rows show intro, name and creation time and clear the number
 * field; online rows show a formatted timestamp and a number as well.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.utils.FuncsSet;

import java.util.List;

public class MainMsgAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Online source; stays null if the constructor received null.
	 */
	private List<Results> results;
	/**
	 * Offline source; stays null if the constructor received null.
	 */
	private List<Group_Room_Model> model;
	/**
	 * Set only by getCount; it is false until the first count.
	 */
	private boolean online;

	
	/**
	 * Lists are kept by reference. A null argument leaves its field null, which getCount turns
	 * into zero rows.
	 */
	public MainMsgAdapter(List<Results> results,List<Group_Room_Model> model,Context context) {
		if (model != null ) {
			this.model = model;
		}
		if (results != null ) {
			this.results = results;
		}
		
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		int count = 0;
		// Network state is checked here and kept, so getItem and getView use the same source as
		// the count.
		online = isCheckedNetWorkStatus();
		if (!online) {
			if (model != null ) {
				count = model.size();
			}
		}else {
			if (results != null ) {
				count = results.size();
			} 
		}
		
		return count;
	}

	/**
	 * Returns a Group_Room_Model when offline and a Results when online, so callers must cast by
	 * the same flag. It does not check for a null list and relies on getCount having returned zero
	 * in that case.
	 */
	@Override
	public Object getItem(int position) {
		Object posi = null;
		if (!online) {
			 posi = model.get(position);
		}else {
			 posi = results.get(position);
		}
		return posi;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.qz_main_adapter, null);
			viewHolder.btn_num = (Button) convertView.findViewById(R.id.btn_num);
			viewHolder.ib_go_back = (ImageButton) convertView.findViewById(R.id.ib_go_back);
			viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_create_time);
			viewHolder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

			convertView.setTag(viewHolder);
		} else  {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Fields are cleared for empty values, so a recycled row shows no old text.
		if (!online) {//离线
			Group_Room_Model list = (Group_Room_Model) getItem(position);
			
			if (!TextUtils.isEmpty(list.getGroup_intro())) {
				viewHolder.tv_intro.setText("\u7f01\u72ab\u5053\u5a34?" + list.getGroup_intro());
			} else {
				viewHolder.tv_intro.setText("");
			}
			
			if (!TextUtils.isEmpty(list.getGroup_name())) {
				viewHolder.tv_title.setText(list.getGroup_name());
			} else {
				viewHolder.tv_title.setText("");
			}
			
			if (!TextUtils.isEmpty(list.getGroup_create_time())) {
				viewHolder.tv_createtime.setText("\u9609\u5b58\u5297\u941d\u6da2\u6655\u936b\u66df\uff1f:" + list.getGroup_create_time());
			} else {
				viewHolder.tv_createtime.setText("");
			}
			// Offline rows show no number, and blanking the field stops a recycled online row's
			// number from staying on screen.
			viewHolder.tv_num.setText("");
		}else {
			Results items = (Results) getItem(position);

			if (!TextUtils.isEmpty(items.getContent())) {
				viewHolder.tv_intro.setText("\u7f01\u72ab\u5053\u5a34?" + items.getContent());
			} else {
				viewHolder.tv_intro.setText("");
			}
			if (!TextUtils.isEmpty(items.getTitle())) {
				viewHolder.tv_title.setText(items.getTitle());
			} else {
				viewHolder.tv_title.setText("");
			}
			// The int creation time is passed to StringUtil.getStrTime as its decimal string; an
			// empty result clears the field.
			int time = items.getCreatetime();
			String str_time = StringUtil.getStrTime(Integer.toString(time));
			if (!TextUtils.isEmpty(str_time)) {
				viewHolder.tv_createtime.setText("\u9609\u5b58\u5297\u941d\u6da2\u6655\u936b\u66df\uff1f:" + str_time);
			} else {
				viewHolder.tv_createtime.setText("");
			}
			// Integer.toString never returns an empty string, so this branch runs for every online
			// row and the number is always shown.
			if (!TextUtils.isEmpty(Integer.toString(items.getNum()))) {
				viewHolder.tv_num.setText("\u95b8\ufe40\u7154\u9421\u6b10\u7978\u9411\u6a3b\u6bb6:" + Integer.toString(items.getNum()));
			}
		}
		
		return convertView;
	}

	private class ViewHolder{
		private Button btn_num;
		private CircleImageView imageView;
		private ImageButton ib_go_back;
		private TextView tv_title,tv_intro,tv_num,tv_createtime;
	}

	/**  是否有网络 **/
	private boolean isCheckedNetWorkStatus() {
		boolean netSatus = false; 
		// Asks FuncsSet using the inflater's context, the one passed to the constructor.
		netSatus = FuncsSet.checkNetWorkStatus(inflater.getContext());

		return netSatus;
	}
	
}
