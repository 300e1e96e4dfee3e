/*
 * Shows courses two per row: each PracticeCourseBean supplies a left and a right CourseModel for
 * the two halves l1 and l2 of a course_item row, and a missing side hides its half. getView builds
 * or reuses a ViewHolder whose models array maps index 0 and 1 to the two halves' views.
 * SetChannelRoomData fills one half by that index and loads its thumbnail through Universal Image
 * Loader. Each half gets a RoomClickListener carrying its side and row position, which opens
 * ActualCourseRoomActivity with the chosen course. updataList swaps in a new list and the isClick
 * flag the listener checks, then refreshes.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.DensityUtil;
import com.yc.ai.mine.activity.ActualCourseRoomActivity;
import com.yc.ai.mine.bean.CourseModel;
import com.yc.ai.mine.parser.PracticeCourseBean;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
	private Intent intent;
	private Context context;
	private List<PracticeCourseBean> lists;
	private DisplayImageOptions options;
	/**
	 * Read by RoomClickListener: when false, a click whose position equals the list size returns
	 * early. Changed only through updataList.
	 */
	private boolean isClick=true;
	private LayoutInflater inflater;

	public CourseListAdapter(Context context, List<PracticeCourseBean> list) {
		this.context = context;
		this.lists = list;
		initOptions();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}

	private void initOptions() {
		// Every thumbnail shows zbj_room while loading, on failure and for an empty URI.
		// resetViewBeforeLoading clears a recycled ImageView first, and RGB_565 with in-sample
		// scaling keeps decoded bitmaps small.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.zbj_room)
		.showImageOnFail(R.drawable.zbj_room)
		.showImageOnLoading(R.drawable.zbj_room)
		.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Keeps the given list itself rather than a copy, so getView and the click listeners read the
	 * caller's list from now on.
	 */
	public void updataList(List<PracticeCourseBean> list,boolean isClick){
		this.lists = list;
		this.isClick=isClick;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.course_item, null); 
			holder.l1=(LinearLayout) convertView.findViewById(R.id.l1);
			holder.l2=(LinearLayout) convertView.findViewById(R.id.l2);
			// Sizing runs only when a row is first inflated; recycled rows keep these layout
			// params.
			initImage(holder.l1);
			initImage(holder.l2);
			initModel(holder,convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are replaced on every bind because a recycled row may now show a different
		// position.
		holder.l1.setOnClickListener(new RoomClickListener(0,position));
		holder.l2.setOnClickListener(new RoomClickListener(1,position));
		
		CourseModel left = lists.get(position).getLeft();
		CourseModel right = lists.get(position).getRight();
		// A null side hides its half with GONE, so a recycled row does not keep showing an earlier
		// course there.
		if (left != null) {
			holder.l1.setVisibility(View.VISIBLE);
			SetChannelRoomData(0, left,holder);
		} else {
			holder.l1.setVisibility(View.GONE);
		}
		if (right != null) {
			holder.l2.setVisibility(View.VISIBLE);
			SetChannelRoomData(1, right,holder);
		} else {
			holder.l2.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Each half gets half the screen width less 30dp, plus a 10dp left margin. For example, on a
	 * 1080-pixel-wide display where 30dp converts to 90 pixels, each half is (1080 - 90) / 2 = 495
	 * pixels wide.
	 */
	private void initImage(LinearLayout linear){
		WindowManager wm = (WindowManager)context  
				.getSystemService(Context.WINDOW_SERVICE);  
		int width = wm.getDefaultDisplay().getWidth();  
		int linWidth=width-DensityUtil.dip2px(context, 30);
		LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(linWidth/2,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.leftMargin=DensityUtil.dip2px(context, 10);
		linear.setLayoutParams(lp1);
	}
	/**
	 * Views with ids ending in 1 go to models[0] and those ending in 2 to models[1]. getView
	 * passes index 0 for the left course and 1 for the right, so this order decides which course
	 * fills which views.
	 */
	private void initModel(ViewHolder holder,View convertView){
		holder.models[0].room_pic=(ImageView) convertView.findViewById(R.id.room_pic1);
		holder.models[0].room_name=(TextView) convertView.findViewById(R.id.room_name1);
		holder.models[0].per_num=(TextView) convertView.findViewById(R.id.per_num1);
		holder.models[0].time=(TextView) convertView.findViewById(R.id.time1);
		
		holder.models[1].room_pic=(ImageView) convertView.findViewById(R.id.room_pic2);
		holder.models[1].room_name=(TextView) convertView.findViewById(R.id.room_name2);
		holder.models[1].per_num=(TextView) convertView.findViewById(R.id.per_num2);
		holder.models[1].time=(TextView) convertView.findViewById(R.id.time2);
	}
	/**
	 * models holds the same two RoomModel objects as roomModel1 and roomModel2, so a half can be
	 * chosen by index.
	 */
	public class ViewHolder {
		private LinearLayout l1,l2;
		private RoomModel roomModel1=new RoomModel();
		private RoomModel roomModel2=new RoomModel();
		private RoomModel[] models={roomModel1,roomModel2};
	}

	private class RoomModel {
		private ImageView room_pic;
		private TextView room_name;
		private TextView per_num;
		private TextView time;
	}
	private void SetChannelRoomData(int i, CourseModel data,ViewHolder holder) {

		ImageLoader.getInstance().displayImage(
				data.getKe_thumb(), holder.models[i].room_pic, options);
		// Empty names and times clear the earlier text, so a recycled row does not show the
		// values of the item it held before.
		if (!TextUtils.isEmpty(data.getKe_name())) {
			holder.models[i].room_name.setText(data.getKe_name());
		} else {
			holder.models[i].room_name.setText("");
		}
		// Appends 人 to the view count, so 35 views show as 35人.
		holder.models[i].per_num.setText(data.getKe_views()+"人");
		
		String time=data.getAdd_time();
		if (!TextUtils.isEmpty(time)) {
			holder.models[i].time.setText(time);
		} else {
			holder.models[i].time.setText("");
		}
	}

	/**
	 * Captures the side and position at bind time. onClick reads the current lists field, so it
	 * sees any list passed later to updataList.
	 */
	private class RoomClickListener implements View.OnClickListener {
		private int index = 0;
		private int position;
		
		public RoomClickListener(int i,int position) {
			index = i;
			this.position = position;
		}
		@Override
		public void onClick(View view) {
			// Each path out of onClick calls onClickEventExit to match this enter call, including
			// the early return.
			NBSEventTraceEngine.onClickEventEnter(view, this);
			// Returns early only when isClick is false and position equals the list size. Any
			// other position goes on to open the course.
			if (!isClick&&position==lists.size()) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			List<PracticeCourseBean> beans = lists;
			
			// An index of 0 picks getLeft and any other value picks getRight.
			CourseModel data = index == 0 ? beans.get(position)
					.getLeft() : beans.get(position)
					.getRight();
			intent = new Intent(context,
					ActualCourseRoomActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("item", data);
			intent.putExtra("mark", "CourseListFragment");
			intent.putExtras(bundle);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
