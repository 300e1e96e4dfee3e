/*
 * Binds a friends list to rows grouped by first sort letter, each with a remark button. getView
 * shows a letter header on the first row of each letter. It colours and names the row, and loads
 * the avatar asynchronously with shared display options. Helper friends found through
 * QianyanHelperManager get a fixed name and icon and no remark button. Each remark button gets a
 * listener for its current position. On click it opens EditRemarkNameActivity with that friend's
 * id, name and position as extras.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.activity.msg.EditRemarkNameActivity;
import com.yc.ai.group.db.manager.QianyanHelperManager;
import com.yc.ai.group.jsonres.addresslist.AddressFriendList;
import com.yc.ai.group.model.QianyanHelperModel;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.List;

public class AddressFriendsAdapter extends BaseAdapter implements SectionIndexer {


	// 上下文
	private Context context;
	/**
	 * Kept by reference; getItem and the remark click read from it at call time.
	 */
	private List<AddressFriendList> items;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public AddressFriendsAdapter(Context con, List<AddressFriendList> item) {

		this.context = con;
		this.items = item;
		
		inflater = LayoutInflater.from(con);
		
		initOptions();
	}
	
	//头像显示配置
	private void initOptions() {
		options =new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)   // 图片URL为空是显示
		.showImageOnFail(R.drawable.default_icon)    // 加载失败时显示
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	} 

	@Override
	public int getCount() {
		return items==null?0:items.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// With an empty list nothing is bound and convertView is returned as received.
		if (items.size() > 0) {
			AddressFriendList numbers = items.get(position);
			ViewHolders holder = null;
			if (convertView == null) {
				holder = new ViewHolders();
				// Inflated with a null parent, so the parent's layout params are not applied to
				// the row root.
				convertView = inflater.inflate(R.layout.address_friends_adapter, null);
				holder.tv_title_catalog = (TextView) convertView.findViewById(R.id.tp_title_catalog);
				holder.user_logo = (CircleImageView) convertView.findViewById(R.id.topic_tz_user_logo);
				holder.tv_sider = (TextView) convertView.findViewById(R.id.sider_title);
				holder.btn_remark = (Button) convertView.findViewById(R.id.btn_remark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolders) convertView.getTag();
			}
			
			// Example: uppercase sort letters A, A, B put headers on rows 0 and 2 only, since
			// those are the first rows whose letter matches.
			int section = getSectionForPosition(position);  
			int selectionPos=getPositionForSection(section);
			
			if (position == selectionPos) {  
				holder.tv_title_catalog.setVisibility(View.VISIBLE); 
				holder.tv_title_catalog.setText(numbers.getSortLetters());  
				} else {  
					holder.tv_title_catalog.setVisibility(View.GONE); 
			}  

			int isshown = numbers.getIsshow();
			String uname = numbers.getUname();
			int senders = numbers.getFriendsid();
			List<QianyanHelperModel> qianyanHelper = QianyanHelperManager.getInstance(context).getHelperModels(senders+"");
			if(qianyanHelper !=null && qianyanHelper.size()>0){
                if (isshown == 1) {
                    holder.tv_sider.setTextColor(context.getResources().getColor(R.color.qz_font_blue));
                } else if (isshown == 2) {
                    holder.tv_sider.setTextColor(context.getResources().getColor(R.color.qz_font_color));
                }
                holder.tv_sider.setText("钱眼小助手");
                holder.user_logo.setImageResource(R.drawable.qianyan_helper);
				// Visibility is set on both paths because recycled rows keep the button state from
				// their previous item.
				holder.btn_remark.setVisibility(View.GONE);
            }else {
					holder.btn_remark.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(uname)) {
					if (isshown == 1) {
						holder.tv_sider.setTextColor(context.getResources().getColor(R.color.qz_font_blue));
					} else if (isshown == 2) {
						holder.tv_sider.setTextColor(context.getResources().getColor(R.color.qz_font_color));

					}
					holder.tv_sider.setText(uname);
				} else {
					if (isshown == 1) {
						holder.tv_sider.setTextColor(context.getResources().getColor(R.color.qz_font_blue));
					} else if (isshown == 2) {
						holder.tv_sider.setTextColor(context.getResources().getColor(R.color.qz_font_color));

					}
					holder.tv_sider.setText(uname);
				}

				String image = numbers.getImage();
				if (image != null && !image.equals("") && image.contains("http")) {
					// Setting the default icon before the async load keeps a recycled row from
					// showing the previous avatar while the new one loads.
					holder.user_logo.setImageResource(R.drawable.default_icon);
					ImageUtils.setUniversalImage(context, items.get(position).getImage(), holder.user_logo, options);
				} else {
					holder.user_logo.setImageResource(R.drawable.default_icon);
				}
			}
			// A fresh listener is made on every bind so the button always captures the position of
			// the row now shown.
			holder.btn_remark.setOnClickListener(genItemMarkOnClick(position));
			
		}
		return convertView;
	}


	@Override  
	public Object[] getSections() {  
		return null;  
	}  

	@Override  
	public int getPositionForSection(int sectionIndex) {  
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).getSortLetters();
			if(!TextUtils.isEmpty(sortStr)){
				char firstChar = sortStr.toUpperCase()  
						.charAt(0);
				if (firstChar == sectionIndex) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override  
	public int getSectionForPosition(int position) {  
		// Uses the first character exactly as stored, with no uppercasing and no empty check.
		return items.get(position).getSortLetters().charAt(0);  
	}  


	/**
	 * Returns the uppercased first non-blank character when it is A-Z, otherwise "#". Example: "
	 * bob" gives "B" and "9x" gives "#". A string that is blank after trimming makes substring
	 * throw.
	 */
	private String getAlpha(String str) {  
		String sortStr = str.trim().substring(0, 1).toUpperCase();  
		// 正则表达式，判断首字母是否是英文字母  
		if (sortStr.matches("[A-Z]")) {  
			return sortStr;  
		} else {  
			return "#";  
		}  
	}  

	private class ViewHolders {
		private Button btn_remark;
		private TextView tv_title_catalog;  
		private CircleImageView user_logo; 
		private TextView tv_sider;
	}

	private View.OnClickListener genItemMarkOnClick(final int pos) {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Reads the item at click time, so it returns whatever now sits at the captured
				// position.
				AddressFriendList friends = (AddressFriendList) getItem(pos);
				int friendsId = friends.getFriendsid();
				String uname = friends.getUname();
				Intent intent = new Intent(context, EditRemarkNameActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt(EditRemarkNameActivity.FRIENDS_ID, friendsId);
				bundle.putString(EditRemarkNameActivity.FREINDS_NAME, uname);
				bundle.putInt(EditRemarkNameActivity.FREINDS_POS, pos);
				
				intent.putExtras(bundle);
				intent.setClass(context, EditRemarkNameActivity.class);
				// NEW_TASK lets startActivity work when the context is not an Activity, where
				// starting one without this flag throws.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}

		};
	}
	
	
	
	
}
