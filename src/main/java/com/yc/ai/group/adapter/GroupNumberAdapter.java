/*
 * Fills a list of group members with an intro, a name, a role label, a mute button and an avatar.
 * It also acts as a SectionIndexer keyed on the first character of each member's sort letters. For
 * every row, getView reads the group record from GroupRoomManager and the current user's contact
 * record from ContactsTabManager. It then uses the viewer's contacts type and the group's seeinfo
 * value to decide whether a member's name is shown, masked as *****, or left blank. Letter headers
 * come from pairing getSectionForPosition with getPositionForSection, so a header appears only on
 * the first row with that letter. updateListView swaps in a new list and redraws.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.List;

public class GroupNumberAdapter extends BaseAdapter implements SectionIndexer {

	private List<GroupNumbersMsg> items;
	private LayoutInflater inflate;
	private Context context;
	private DisplayImageOptions options;	
	private static final String tag="GroupNumberAdapter";
	private UILApplication mApp;

	public GroupNumberAdapter(List<GroupNumbersMsg> list, Context context) {
		this.items = list;
		this.context = context;
		inflate = LayoutInflater.from(context);	
		// Uses getApplicationContext, so any Context may be passed to the constructor.
		mApp = (UILApplication) context.getApplicationContext();
		initOptions();
	}
	private void initOptions() {
		// Empty URIs show ic_empty and failed loads show the default icon. Images are cached in
		// memory and on disk, decoded as RGB_565 with power-of-two sampling, and faded in over 300
		// ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();	
	}

	public void updateListView(List<GroupNumbersMsg> list) {
		// Keeps the caller's list reference as it is, so later changes to that list show up on the
		// next redraw.
		items = list;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final GroupNumbersMsg mContent = items.get(position);
		if (convertView == null) {	
			viewHolder = new ViewHolder();
			convertView = inflate.inflate(R.layout.qz_number_adapter, null);
			viewHolder.btn_jy = (TextView) convertView.findViewById(R.id.btn_jy);
			viewHolder.iv_icons = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tv_intros = (TextView) convertView.findViewById(R.id.tv_intro);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_position = (TextView)convertView.findViewById(R.id.tv_position);			
			viewHolder.catalog=(TextView)convertView.findViewById(R.id.catalog);
			// Hidden when the row is inflated; the type and mark checks below turn them on per
			// row.
			viewHolder.catalog.setVisibility(View.GONE);
			viewHolder.tv_position.setVisibility(View.GONE); 
			convertView.setTag(viewHolder);           
			// These tags are set only when a row is inflated, so a recycled row keeps the position
			// it was first created for.
			viewHolder.tv_position.setTag(position); 
			viewHolder.btn_jy.setTag(position);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();	
		}
		
		String content = mContent.getContent();
		if(!TextUtils.isEmpty(content)){
			viewHolder.tv_intros.setText("简介:"+content);
		}else{
			viewHolder.tv_intros.setText("简介:");
		}
		int type  = mContent.getType();//1.用户2.管理员3.创建人
		int gad   = mContent.getIsgad();//是否有禁言权限；1有禁言权限 ；2无禁言权限。
		// Ordinary members with mark 1 get a letter header. For example, with sort letters B, B, C
		// at positions 0 to 2, section 'B' (66) first matches at 0. So rows 0 and 2 show a header
		// and row 1 does not.
		if (type == 1 && mContent.mark == 1) {
			int section = getSectionForPosition(position);
			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				viewHolder.catalog.setVisibility(View.VISIBLE);
				viewHolder.catalog.setText(mContent.getSortLetters());
			} else {
				viewHolder.catalog.setVisibility(View.GONE);
			}
		}else if(type == 2||(type == 3 && mContent.mark == 1)){
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText("管理员");
			if(type==2){
				viewHolder.catalog.setVisibility(View.GONE);
			}
		}
		
		Group_Room_Model model = 
				GroupRoomManager.getInstance(context).getGroupByFrom(Integer.toString(mContent.getQid()));
		ContactsModel contactsModel = 
				ContactsTabManager.getInstance(context).getUserMsg(mContent.getQid(), mApp.getUid());
		String types = contactsModel.getContacts_type();	
		Log.e(tag,types+"types"+mContent.getQid()+"qiduid"+mApp.getUid());
		String  seeInfo =  model.getSeeinfo();
		// Cleared first so a recycled row never keeps a previous member's name when no branch
		// below sets one.
		viewHolder.tv_name.setText("");
		// When the viewer's contacts type is "1", an ordinary member's name shows if seeinfo is
		// "1" and is replaced by ***** if seeinfo is "2". Type 2 and 3 members show any non-empty
		// name. Viewers with contacts type "2" or "3" see every non-empty name.
		if(!TextUtils.isEmpty(types)&&types.equals("1")){
			if(mContent.getType()==1){
				if(!TextUtils.isEmpty(seeInfo)&&seeInfo.equals("1")){
					String  qname =  mContent.getUsername();
					if(!TextUtils.isEmpty(qname)){
						viewHolder.tv_name.setText(qname);
					}
				}else if(!TextUtils.isEmpty(seeInfo)&&seeInfo.equals("2")){
					String  qname =  mContent.getUsername();
					if(!TextUtils.isEmpty(qname)){
						viewHolder.tv_name.setText("*****");
					}else{
						viewHolder.tv_name.setText("*****");
					}
				}
			}else if(mContent.getType()==2||mContent.getType()==3){
				String  qname =  mContent.getUsername();
				if(!TextUtils.isEmpty(qname)){
					viewHolder.tv_name.setText(qname);
				}
			}
		}else if(!TextUtils.isEmpty(types)&&(types.equals("2")||types.equals("3"))){
			String  qname =  mContent.getUsername();
			if(!TextUtils.isEmpty(qname)){
				viewHolder.tv_name.setText(qname);
			}
		}
		// The mute button appears only for an ordinary member whose gad is 1. A creator or admin
		// with mark 1 gets a position label instead.
		if(gad==1&&type == 1){
			viewHolder.btn_jy.setVisibility(View.VISIBLE);
			viewHolder.tv_position.setVisibility(View.GONE);
		}else if(gad==2&&type == 1){
			viewHolder.btn_jy.setVisibility(View.GONE);
			viewHolder.tv_position.setVisibility(View.GONE); 
		}else if(type == 3 && mContent.mark == 1){
			viewHolder.btn_jy.setVisibility(View.GONE);
			viewHolder.tv_position.setVisibility(View.VISIBLE); 
			viewHolder.tv_position.setText("创建人");	
		}else if(type == 2 && mContent.mark == 1){
			viewHolder.btn_jy.setVisibility(View.GONE);
			viewHolder.tv_position.setVisibility(View.VISIBLE); 
			viewHolder.tv_position.setText("管理员");				
		}
		
		String userImage =  mContent.getImage();	
		// Any image string containing "http" is passed to ImageUtils with the options above;
		// otherwise the default icon stays.
		if(userImage!=null&&!userImage.equals("")&&userImage.contains("http")){
			viewHolder.iv_icons.setImageResource(R.drawable.default_icon);
			ImageUtils.setUniversalImage(context, items.get(position).getImage(), viewHolder.iv_icons, options);
		}else{
			viewHolder.iv_icons.setImageResource(R.drawable.default_icon);
		}
		return convertView;
	}

	/**
	 * Cached row views, stored as the row's tag so lookups happen only when the row is inflated.
	 */
	class ViewHolder {
		private CircleImageView iv_icons;
		private TextView tv_name;
		private TextView tv_level;
		private TextView tv_position;
		private TextView tv_intros;
		private TextView btn_jy; // 禁言
		private TextView catalog;
	}

	@Override
	public Object[] getSections() {
		// No section array is provided; only the two position and section mappings below carry the
		// index.
		return null;
	}
	
	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {		
		// Linear scan that compares the section index with the upper-cased first character. A
		// lowercase sort letter 'b' (section 98) therefore never matches and the method returns
		// -1.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).getSortLetters();
			if(!TextUtils.isEmpty(sortStr)){
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == sectionIndex) {
					return i;
				}
			}			
		}		
		return -1;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw first character without upper-casing it. The sort letters must be
		// non-empty, or charAt throws.
		return items.get(position).getSortLetters().charAt(0);
	}

	
	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// For example, " abc" trims to "A", while "9x" or a Chinese first character gives "#".
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
}
