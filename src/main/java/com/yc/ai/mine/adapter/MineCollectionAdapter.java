/*
 * Lists collected entries in three modes chosen by the static MineCollectionActivity.mFlag. Mode 0
 * opens VideoRoomActivity with the entry's hash and image on tap, mode 1 turns rows into
 * checkboxes for picking deletions, and mode 2 lets one row be marked as loved. Picks for deletion
 * are kept as row positions in mPrePositionList and mirrored as entities in the caller's
 * select_entity list. The caller's tv_delete and ll_delete views are restyled after each pick. The
 * loved row is tracked both by each entity's love flag and by mLovePos, and both depend on row
 * indexes staying valid until the list changes.
 */
package com.yc.ai.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.mine.activity.MineCollectionActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;
import com.yc.ai.mine.bean.MineCollectionEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MineCollectionAdapter extends BaseAdapter {
	private static final String tag = "MineCollectionAdapter";
	private Context context;
	private List<MineCollectionEntity.MineEntity> mineCollectionEntities = new ArrayList<MineCollectionEntity.MineEntity>();
	private List<Integer> list = new ArrayList<Integer>();
	
	/**
	 * Replaced in the constructor by the caller's list. The delete listener adds to and removes
	 * from it, so the caller sees the selection directly.
	 */
	private List<MineCollectionEntity.MineEntity> select_entity = new ArrayList<MineCollectionEntity.MineEntity>();
	private DisplayImageOptions options;
	@SuppressLint("UseSparseArrays")
	ViewHolder viewHolder = null;
	private TextView tv_delete;
	private LinearLayout ll_delete;
	String mark;
	/**
	 * Index of the row last marked loved. genLoveOnClick clears love on this row before marking
	 * the new one.
	 */
	private int mLovePos = 0;
	private int flag = 0;
	public int getmLovePos() {
		return mLovePos;
	}

	public void setmLovePos(int mLovePos) {
		this.mLovePos = mLovePos;
	}

	/**
	 * 恢复默认选中的项目
	 * 
	 */
	public void RestoreLovePos() {
		// Marks every entry of type 1 as loved and clears the rest, with mLovePos ending at the
		// last type-1 entry. For example, types [1,0,1] leave rows 0 and 2 loved and mLovePos at
		// 2.
		if (mineCollectionEntities != null && mineCollectionEntities.size() > 0) {
			for (int i = 0; i < mineCollectionEntities.size(); i++) {
				MineCollectionEntity.MineEntity entity = mineCollectionEntities
						.get(i);
				if (entity.getType() == 1) {
					mineCollectionEntities.get(i).setLove(true);
					mLovePos = i;
				} else {
					mineCollectionEntities.get(i).setLove(false);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 重置前一次选中的数据
	 */
	public void Reset() {
		// Clears love on every entry but leaves mLovePos as it was.
		for (int i = 0; i < mineCollectionEntities.size(); i++) {
			mineCollectionEntities.get(i).setLove(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Turns each picked position into its entity's hash wrapped in double quotes, so a hash h
	 * becomes "h". The order follows HashSet iteration, not row order.
	 */
	public List<String> getPreDeleteList(){
		List<String> deleteList = new ArrayList<String>();
		int pos;
		Iterator<Integer> iter = mPrePositionList.iterator();
		while(iter.hasNext()){
			pos = iter.next();
			MineCollectionEntity.MineEntity entity = mineCollectionEntities.get(pos);
			deleteList.add("\"" + entity.getHash() + "\"");
		}
		return deleteList;
	}
	
	public MineCollectionAdapter(Context context, List<MineCollectionEntity.MineEntity> collectionEntities, TextView tv_delete, List<MineCollectionEntity.MineEntity> select_entity,String mark,LinearLayout ll_delete) {
		this.context = context;
		this.select_entity= select_entity;
		this.tv_delete = tv_delete;
		this.ll_delete = ll_delete;
		this.mLovePos = mLovePos;
		this.mark=mark;
		initOptions();
		// Keeps the caller's list itself, so the caller's changes show after notifyDataSetChanged.
		mineCollectionEntities = collectionEntities;
		// Starts empty. It fills only through the delete listener and empties through Clear or
		// repeat taps.
		mPrePositionList = new HashSet<Integer>();
	}
	
	private HashSet<Integer> mPrePositionList;
	private void initOptions() {
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.zbj_room).showImageOnFail(R.drawable.zbj_room).showImageOnLoading(R.drawable.zbj_room).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	}
	/**
	 * Empties only the position set; select_entity and the delete views keep their state.
	 */
	public void Clear(){
		mPrePositionList.clear();
	}
	@Override
	public int getCount() {
		// Unlike RestoreLovePos this has no null check, so the list passed to the constructor must
		// be non-null.
		return mineCollectionEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mineCollectionEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mine_collection_item, null) ;
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.stock_check_box);
			viewHolder.iv_collection_logo = (ImageView) convertView.findViewById(R.id.iv_collection_logo);
			viewHolder.tv_collection_name = (TextView) convertView.findViewById(R.id.tv_collection_name);
			viewHolder.tv_collection_people_count = (TextView) convertView.findViewById(R.id.tv_collection_people_count);
			viewHolder.tv_mine_collection_minute  = (TextView) convertView.findViewById(R.id.tv_mine_collection_minute);
			viewHolder.iv_is_love = (ImageView) convertView.findViewById(R.id.iv_is_love);
			viewHolder.relative_collection = (RelativeLayout) convertView.findViewById(R.id.relative_collection);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		} 
		final MineCollectionEntity.MineEntity entity = mineCollectionEntities.get(position);
		// The heart image follows the love flag before the mode is applied. Mode 0 then overrides
		// it with love_red.
		if(entity.isLove()) {
			viewHolder.iv_is_love.setImageResource(R.drawable.love_red);
		}else {
			viewHolder.iv_is_love.setImageResource(R.drawable.love_white);
		}
		// Mode 1 shows the checkbox and wires delete toggling. Mode 2 shows the heart and wires
		// love picking. Mode 0 hides both and opens the video room on tap.
		if (MineCollectionActivity.mFlag == 1) {
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.iv_is_love.setVisibility(View.GONE);
			viewHolder.relative_collection.setOnClickListener(genDeleteOnclickListener(position, entity));
		}else if (MineCollectionActivity.mFlag == 2) {
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.iv_is_love.setVisibility(View.VISIBLE);
			viewHolder.relative_collection.setOnClickListener(genLoveOnClick(position));
		}else if (MineCollectionActivity.mFlag == 0) {
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.iv_is_love.setVisibility(View.GONE);
			viewHolder.iv_is_love.setImageResource(R.drawable.love_red);
			viewHolder.relative_collection.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent(context, VideoRoomActivity.class);
					String c_hash = entity.getHash();
					String image = entity.getImage();
					intent.putExtra("c_hash", c_hash);
					intent.putExtra("image", image);
					context.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		String image = entity.getImage();
		String name = entity.getName();
		int type = entity.getType();
		int playtime = entity.getPlaytime();
		ImageLoader.getInstance().displayImage(image, viewHolder.iv_collection_logo, options);
		viewHolder.tv_collection_name.setText(name);
		viewHolder.tv_mine_collection_minute.setText("已开播"+playtime+"分钟");
		// In mode 0 the heart shows only for type 1 entries, and always in red because the branch
		// above set love_red.
		if(type == 1&&MineCollectionActivity.mFlag == 0){
			viewHolder.iv_is_love.setVisibility(View.VISIBLE);
		}
		// The checkbox image follows the position set in every mode, though it is only visible in
		// mode 1.
		if (mPrePositionList.contains(position)) {
			viewHolder.imageView.setImageResource(R.drawable.checkbox_pressed);
		}else {
			viewHolder.imageView.setImageResource(R.drawable.checkbox_normal);
		}
		return convertView;
	}
	private View.OnClickListener genDeleteOnclickListener(final int pos, final MineCollectionEntity.MineEntity entity) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Toggles the row: a first tap adds its position and entity, and a second tap
				// removes both.
				if (!mPrePositionList.contains(pos)) {
					mPrePositionList.add(pos);
					select_entity.add(entity);
				}else {
					mPrePositionList.remove(pos);
					select_entity.remove(entity);
				}
				
				notifyDataSetChanged();
				
				// The delete bar turns clickable once anything is picked. It uses qz_red when mark
				// is null and topic_left_menu_tv_color otherwise, and turns darkgray_bg and
				// unclickable when the selection is empty.
				if (select_entity != null) {
					if(select_entity.size() > 0) {
						if (mark == null) {
							ll_delete.setBackgroundColor(context.getResources().getColor(R.color.qz_red));
						}else {
							ll_delete.setBackgroundColor(context.getResources().getColor(R.color.topic_left_menu_tv_color));
						}
						
						ll_delete.setClickable(true);
					}else {
						ll_delete.setBackgroundColor(context.getResources().getColor(R.color.darkgray_bg));
						ll_delete.setClickable(false);
					}
				}
				 
				// With no mark, the label counts picks, so three selected rows show 删除(3). With
				// mark "chat" it reads 确定, and any other mark leaves the text unchanged.
				if (mark == null) {
					tv_delete.setText("删除("+mPrePositionList.size()+")");
				}else {
					if (mark.equals("chat")) {
						tv_delete.setText("确定");
					}
				}
				
				NBSEventTraceEngine.onClickEventExit();
			}
		};
	}
	private View.OnClickListener genLoveOnClick(final int pos) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (mineCollectionEntities == null) {
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Skips clearing when mLovePos is past the end of the list. Otherwise the previous
				// loved row is cleared before pos is marked, so each tap moves the love mark to
				// pos.
				if (mineCollectionEntities.size() > mLovePos) {
					mineCollectionEntities.get(mLovePos).setLove(false);
				}
				mineCollectionEntities.get(pos).setLove(true);
				mLovePos = pos;
				notifyDataSetChanged();
				NBSEventTraceEngine.onClickEventExit();
			}
		};
	}

	class ViewHolder {
		ImageView iv_collection_logo;
		TextView tv_collection_name;
		TextView tv_collection_people_count;
		TextView tv_mine_collection_minute;
		RelativeLayout relative_collection;
		ImageView iv_is_love;
		private ImageView imageView;
	} 
	
}
