/*
 * Binds a list of collected posts to rows showing the author's avatar and name, the title, an
 * influence score, a reply count, a subject and a creation time. getView reuses rows through a
 * ViewHolder kept in each view's tag, then fills every field from the SCResult at that position.
 * Avatars load through the shared ImageLoader, which shows a default icon while loading, for an
 * empty address and on failure, and caches images both in memory and on disk.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.mine.jonres.SCResult;

import java.util.List;

public class SC_Adapter extends BaseAdapter {
    private Context context;
    private List<SCResult> items;
    LayoutInflater inflater;

    /**
     * Rebuilt on every getView call and then handed to ImageLoader for loading that row's avatar.
     */
    private DisplayImageOptions options;

    public SC_Adapter(List<SCResult> items, Context context) {
        this.items = items;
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
        SCResult item = items.get(position);
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views; a recycled row gets them from its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mine_sc_adapter, null);
            holder.user_logo = (CircleImageView) convertView
                    .findViewById(R.id.sc_item_user_logo);
            holder.user_name = (TextView) convertView
                    .findViewById(R.id.sc_item_user_name);
            holder.user_title = (TextView) convertView
                    .findViewById(R.id.sc_item_title_tv);
            holder.user_level = (TextView) convertView
                    .findViewById(R.id.sc_stock_level_tv);
            holder.comment_tv = (TextView) convertView
                    .findViewById(R.id.sc_item_comment_tv);
            holder.create_time = (TextView) convertView
                    .findViewById(R.id.sc_item_create_time);
            holder.information_tv = (TextView) convertView
                    .findViewById(R.id.sc_item_information_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty author or title clears the field, so a recycled row does not keep the earlier
        // value.
        String userName = item.getUname();
        if (!TextUtils.isEmpty(userName)) {
            holder.user_name.setText(userName);
        } else {
            holder.user_name.setText("");
        }

        String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.user_title.setText(title);
        } else {
            holder.user_title.setText("");
        }

        // resetViewBeforeLoading clears the avatar before a new load, so a recycled row does not
        // briefly show the previous author's picture; RGB_565 stores two bytes per pixel instead
        // of four.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .showImageOnLoading(R.drawable.default_icon)
                .resetViewBeforeLoading(true)//默认为false
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

        String image = item.getImage();
        // The raw image value is passed through ImagePathUtils.formatImageUrlPath before it is
        // handed to the loader.
        ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(image), holder.user_logo, options);

        int level = item.getEffect();
        // Integer.toString always yields at least one character, so 0 becomes "0" and this label
        // is written on every bind as "影响力" followed by the number.
        String str_level = Integer.toString(level);
        if (!TextUtils.isEmpty(str_level)) {
            holder.user_level.setText("影响力" + str_level);
        }

        int replies = item.getReplies();
        // Same pattern as the influence label: a reply count of 12 shows as "评  12".
        String str_replies = Integer.toString(replies);
        if (!TextUtils.isEmpty(str_replies)) {
            holder.comment_tv.setText("评  " + str_replies);
        }

        String subject = item.getSubject();
        if (!TextUtils.isEmpty(subject)) {
            holder.information_tv.setText(subject);
        } else {
            holder.information_tv.setText("");
        }

        // The int creation time is turned into text before formatting. Characters 5 through 15 of
        // the formatted string are shown, so that string needs at least 16 characters for
        // substring to succeed.
        int time = item.getCreatetime();
        String str_time = Integer.toString(time);
        if (!TextUtils.isEmpty(str_time)) {
            String ccTime = StringUtil.getStrTimes(str_time);
            String sub_time = ccTime.substring(5, 16);
            holder.create_time.setText(sub_time);
        }
        return convertView;
    }

    /**
     * Holds a row's child views so findViewById runs once per inflated row; one instance lives in
     * each row's tag.
     */
    private class ViewHolder {
        CircleImageView user_logo;
        private TextView user_name;
        private TextView user_title;
        private TextView user_level;
        private TextView comment_tv;
        private TextView create_time;
        private TextView information_tv;
    }
}
