/*
 * Shows a friend picker with one row per FriendEntity: an avatar, the name (or 未设置 when the name
 * is empty), a checkbox image driven by the entity's click flag, and an optional section header.
 * Rows before selfSize form a leading group whose header at position 0 is the add_friends_nearly
 * string. From selfSize on, a header with the entity's sortLetters appears on the first row of
 * each upper-cased first letter, found through the SectionIndexer lookups. updateListView appends
 * new entries to the shared list and refreshes the view.
 */
package com.yc.ai.topic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.topic.entity.FriendEntity;
import com.yc.ai.topic.entity.FriendListEntity;
import com.yc.ai.topic.utils.FriendStatusInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendAdapter extends BaseAdapter implements SectionIndexer {

    private static final String tag = "FriendAdapter";
    /**
     * Entity of the row being bound right now; it is overwritten on every getView call.
     */
    private FriendEntity entity;
    /**
     * List shared with the caller and appended to in place. getView and the section lookups index
     * it directly, so it must not be null.
     */
    private List<FriendEntity> lists = null;
    /**
     * Size of the leading group. It starts at 0, and while it is 0 every row takes the
     * letter-section branch.
     */
    private int selfSize = 0;
    private FriendStatusInterface callback;

    @SuppressLint("UseSparseArrays")
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    private Context mContext;

    public FriendAdapter(FriendStatusInterface callback, Context mContext, List<FriendEntity> list) {
        this.mContext = mContext;
        this.lists = list;
        this.callback = callback;
        initOptions();
    }
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .showImageOnLoading(R.drawable.default_icon)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    /**
     * Declared after initOptions but given no initializer, so the value set from the constructor
     * is kept.
     */
    private DisplayImageOptions options;

    public void updateListView(FriendListEntity list) {
        // Appends rather than replaces: call-list entries go first, then all-list entries, both
        // after any rows already present.
        this.lists.addAll(list.getCallList());
        this.lists.addAll(list.getAllList());
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.lists.size();
    }

    public Object getItem(int position) {
        return this.lists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tp_friends_item, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.sider_title);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tp_title_catalog);
            viewHolder.imgLogo = (CircleImageView) convertView.findViewById(R.id.topic_tz_user_logo);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.stock_check_box);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        entity = lists.get(position);
        if (position >= selfSize) {
            // The row at selfSize always shows its header, because it begins the letter sections.
            if (position == selfSize) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(this.entity.getSortLetters());
            } else {
                // The section is the upper-cased first character of sortLetters, the same form the
                // lookup below compares against.
                int section = getSectionForPosition(position);
                // The header shows only on the first row of its letter. For example, with
                // sortLetters A, A, B, rows 0 and 2 get headers and row 1 does not.
                if (position == getPositionForSection(section)) {
                    viewHolder.tvLetter.setVisibility(View.VISIBLE);
                    viewHolder.tvLetter.setText(this.entity.getSortLetters());
                } else {
                    viewHolder.tvLetter.setVisibility(View.GONE);
                }
            }
        } else {
            if (position == 0) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContext.getResources().getString(
                        R.string.add_friends_nearly));
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
        }
        String userImg = entity.getImage();
        viewHolder.imageView.setTag(userImg);
        // The avatar path is formatted by ImagePathUtils before the loader displays it with the
        // shared options.
        ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(userImg), viewHolder.imgLogo, options);
        LogUtils.e(tag, "entity.getUsername() = " + entity.getUsername());
        if (!TextUtils.isEmpty(entity.getUsername())) {
            viewHolder.tvTitle.setText(entity.getUsername());
        } else {
            viewHolder.tvTitle.setText("未设置");
        }
        // Both branches set the checkbox image, so a recycled row never keeps another friend's
        // checked state.
        if (entity.isClickFlag()) {
            viewHolder.imageView.setImageResource(R.drawable.checkbox_pressed);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.checkbox_normal);
        }

        return convertView;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        CircleImageView imgLogo;
        private ImageView imageView;
    }

    /**
     * Returns the character code of the upper-cased first sort letter, for example "A" or "a"
     * gives 65. An empty string throws.
     */
    public int getSectionForPosition(int position) {
        return lists.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    public int getPositionForSection(int section) {
        // A linear scan that returns the first index whose upper-cased first character equals
        // section, or -1 when none matches. Every entry's sortLetters must be non-empty, or charAt
        // throws.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = lists.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private String getAlpha(String str) {
        // Trims the string, takes its first character upper-cased and returns it when it is A to
        // Z, otherwise "#". For example, " bob" gives B and "1x" gives #; an empty or blank string
        // throws.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
