/*
 * Shows follower entries (Result objects) as rows with a round avatar, a name, an intro and an
 * influence score. getView reuses a recycled row through its ViewHolder tag, hands the avatar to
 * the shared ImageLoader with options built once in the constructor, and writes the three text
 * fields, clearing the ones that are empty.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.fs.Result;

import java.util.List;

public class MineFansAdapter extends BaseAdapter{
    @SuppressWarnings("unused")
    private static final String tag = MineFansAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing rows. This may be null, in which case getCount reports 0 and no row is bound.
     */
    private List<Result> items;
    private DisplayImageOptions options;
    @SuppressWarnings("unused")
    private ListView mListView;
    public MineFansAdapter(List<Result> item, Context context, ListView listview) {
        super();
        this.items = item;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mListView = listview;
        initOptions();
    }

    /**
     * Every image state (missing URI, failure, in progress) shows default_icon, and
     * resetViewBeforeLoading clears a recycled avatar before the new one arrives. RGB_565 uses 2
     * bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon)
            .showImageOnLoading(R.drawable.default_icon)
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true).build();
    }
    
    @Override
    public int getCount() {
        return items == null? 0:items.size();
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
        // The entry is read before the holder branch, so position must be below items.size().
        // getCount ensures this for the list's own calls.
        Result result = items.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mine_fans_adapter, null);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.tv_yxl = (TextView) convertView.findViewById(R.id.tv_yxl);
            
            // Storing the holder as the tag lets later binds skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        String image = result.getImage();
        holder.icon.setTag(image);//防止加载图片时错位
        Log.d(tag, "position = " + position + ", image = " + image
		          + ", uname = " + result.getUname() + ",intro" + result.getIntro() );        
        // The raw image value goes through ImagePathUtils.formatImageUrlPath before loading, while
        // the view tag set above keeps the raw value.
        ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(image), holder.icon, options);
        
		String uName = result.getUname();
        // An empty name is set as "", so a recycled row does not keep the old text.
        if (!TextUtils.isEmpty(uName)) {
    		holder.tv_name.setText(uName);
		}else {
			holder.tv_name.setText("");
		}
        // The label is "影响力:" plus the score, so effect 37 gives "影响力:37".
        int effect = result.getEffect();
        String str_grade = Integer.toString(effect);
        if (!TextUtils.isEmpty(str_grade)) {
        	holder.tv_yxl.setText("影响力:" + effect);
		}else {
			holder.tv_yxl.setText("影响力:" + "0");
		}
	    String intro = result.getIntro();
        // An empty or null intro writes "", so intro text from an earlier bind of this row never
        // lingers.
        if (!TextUtils.isEmpty(intro)) {
        	holder.tv_intro.setText(intro);
		}else {
			holder.tv_intro.setText("");
        }
		return convertView;
    }
    
    private class ViewHolder{
        private CircleImageView icon;
        private TextView tv_yxl;
        private TextView tv_intro;
        private TextView tv_name;
    }
}
