/*
 * Binds a list of group member records to rows of a ListView. Type 2 and 3 members are grouped
 * under one owner/admin header, and type 1 members under letter headers taken from their sort
 * letters. getView reuses rows through a ViewHolder kept in each row's tag. Avatars load through
 * AsyncImageLoader, with the image URL set as the ImageView's tag so the load callback can find,
 * through the ListView, the view still showing that URL. getSectionForPosition and
 * getPositionForSection together pick which type 1 row shows a letter header.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.utils.AsyncImageLoader;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.qz_mumber_list.Results;

import java.util.List;

public class SZGLYAdapter extends BaseAdapter implements SectionIndexer{
	private List<Results> items;

	private LayoutInflater inflater;
	/**
	 * Static, so every instance of the adapter shares it; getView overwrites it with the record of
	 * the row being bound.
	 */
	static Results item;

	private AsyncImageLoader ansycImageLoader; // 异步图片下载类
	private Context context;

    /**
     * Searched by the image callbacks for the ImageView whose tag equals the loaded URL.
     */
    private ListView lv;

    public SZGLYAdapter(List<Results> numbers,Context context,ListView lv) {
		this.items = numbers;
		this.inflater = LayoutInflater.from(context);
		ansycImageLoader = new AsyncImageLoader();
		this.context = context;
		this.lv = lv;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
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

        item = items.get(position);
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the ListView attaches the row itself.
			convertView = inflater.inflate(R.layout.qz_szgly_adapter, null);
			holder.ib_add = (ImageButton)convertView.findViewById(R.id.ib_add);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            holder.ib_go_back =(ImageButton)convertView.findViewById(R.id.ib_go_back);
            holder.iv_icon = (CircleImageView)convertView.findViewById(R.id.iv_icon);
            holder.tv_types=(TextView)convertView.findViewById(R.id.tv_types);
			holder.category=(TextView)convertView.findViewById(R.id.catalog);
            holder.rl_content = (RelativeLayout)convertView.findViewById(R.id.rl_content);
			// Both start hidden. Later binding sets ib_add per row, while nothing below touches
			// tv_types again.
			holder.ib_add.setVisibility(View.GONE);
			holder.tv_types.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			// A reused row still carries the views of its previous record, so each branch below
			// resets visibility and images for the new record.
			holder = (ViewHolder) convertView.getTag();
		}
		// Types 2 and 3 go under a fixed owner/admin header.
		if(item.getType()==2||item.getType()==3){
			holder.category.setVisibility(View.VISIBLE);
			holder.category.setText("群主、管理员");
			if(!TextUtils.isEmpty(item.getUsername())){
				holder.tv_name.setText(item.getUsername());
			}

			final String imageUrl = item.getImage();
			// The tag is set before loading. A recycled view that has been retagged with another
			// URL is then not found by the callback for the old URL.
			holder.iv_icon.setTag(imageUrl);
			if (!TextUtils.isEmpty(imageUrl)) {
				Drawable cacheImage = ansycImageLoader.loadDrawable(imageUrl,
						 new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								ImageView imageViewByTag = (ImageView) lv.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									imageViewByTag.setImageDrawable(imageDrawable);
								}

                            }
                        });
                // A null return shows the default icon. The callback later sets the loaded
                // drawable on whichever view in lv carries this URL as its tag.
                if (cacheImage == null) {
                    holder.iv_icon.setImageResource(R.drawable.default_icon);
                } else {
                    holder.iv_icon.setImageDrawable(cacheImage);
                }

            }
            // The delete icon appears only on type 2 rows with delAdmin set and addAdmin clear.
            // Type 3 rows never show the button.
            if (item.delAdmin && !item.addAdmin && item.getType() == 2) {
                holder.ib_add.setBackgroundResource(R.drawable.del_2_icon);
                holder.ib_add.setVisibility(View.VISIBLE);
            } else {
                holder.ib_add.setVisibility(View.GONE);
            }
		}else{
			// The add button shows only when addAdmin is set and delAdmin is clear.
			if(item.addAdmin && !item.delAdmin){
			     holder.ib_add.setVisibility(View.VISIBLE);


			}else{
				holder.ib_add.setVisibility(View.GONE);
			}
			int section = getSectionForPosition(position);
			// The header shows on the first type 1 row with the same upper-cased initial. For type
			// 1 rows "b", "B", "c", row 1 has section 66 and getPositionForSection(66) returns 0,
			// so only rows 0 and 2 show headers.
			if(position == getPositionForSection(section) && item.getType()==1){
				holder.category.setVisibility(View.VISIBLE);
				holder.category.setText(item.getSortLetters());
			}else{
				holder.category.setVisibility(View.GONE);
			}
			// Rows that are not type 1 in this branch get a blank name and, below, the default
			// icon.
			if(!TextUtils.isEmpty(item.getUsername())&& item.getType()==1){
				holder.tv_name.setText(item.getUsername());
			} else {
				holder.tv_name.setText("");
			}

			final String imageUrl = item.getImage();
			holder.iv_icon.setTag(imageUrl);
			if (!TextUtils.isEmpty(imageUrl)&& item.getType()==1) {
				Drawable cacheImage = ansycImageLoader.loadDrawable(imageUrl,
						 new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								ImageView imageViewByTag = (ImageView) lv.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									imageViewByTag.setImageDrawable(imageDrawable);
								}

							}
						});
				if (cacheImage == null) {
					holder.iv_icon.setImageResource(R.drawable.default_icon);
				} else {
					holder.iv_icon.setImageDrawable(cacheImage);
				}

			} else {
				holder.iv_icon.setImageResource(R.drawable.default_icon);
			}
			if(item.isChecked){

            }
        }


		return convertView;
    }

	/**
	 * Holds a row's child views so that findViewById runs once per inflated row, not on every
	 * bind.
	 */
	public class ViewHolder {
		public CircleImageView iv_icon;
		public ImageButton ib_add;
		public TextView tv_name;
		public ImageButton ib_go_back;
		public TextView tv_types;
		public TextView category;

        public RelativeLayout rl_content;
    }

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan on every call over type 1 rows; the upper-casing here matches
		// getSectionForPosition. An empty sort string throws.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			// The char is compared with the int section as a character code, so 'B' matches 66.
			if (firstChar == sectionIndex && items.get(i).getType()==1) {
				return i;
			}
		}

		// With no matching type 1 row, getView never finds position equal to -1, so no header
		// shows.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) 
	{
		// Returns the upper-cased char code, for example 'a' or 'A' gives 65.
		return Character.toUpperCase(items.get(position).getSortLetters().charAt(0));
	}

	public void addAdmin(List<Results> items){
		for(int i=0; i<items.size(); i++){
			if(items.get(i).getType()==2){

			}
		}
	}

	public void delAdmin(List<Results> items){
		
	}
}
