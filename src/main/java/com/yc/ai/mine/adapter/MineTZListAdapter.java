/*
 * Turns a user's published posts (TopicEntity) into feed rows. Each row has a linked title,
 * relative time, reply and view counts, a hot tag, an influence level, a shortened subject with
 * emoji and mention links, the source, up to three pictures in a nested grid, an optional voice
 * bar and the author avatar. getView reuses rows through a ViewHoler tag and rebinds every field
 * and listener on each call, all inside one try block. The click handlers read list.get(position)
 * when clicked rather than when bound. They open the image viewer, play audio, open the author
 * page, start a reply or share the post. Two pieces of state are shared across rows: the
 * sim_adapter field and the static TopicPattern.position.
 */
package com.yc.ai.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.mine.bean.TopicEntity;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.adapter.TzListGridViewAdapter;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.PlayAudioUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 获取发布的帖子列表
 */
@SuppressWarnings("deprecation")
public class MineTZListAdapter extends BaseAdapter {
    private static final String tag = "MineTopicListAdapter";
    
    /**
     * Used as the Context for inflation, resources, emoji parsing and starting activities.
     */
    private Activity context;
    /**
     * Must not be null, because getCount reads its size without a check.
     */
    private List<TopicEntity> list;
    /**
     * Holds the grid adapter of the most recently bound row. Each bind replaces it, so it refers
     * to only one row at a time.
     */
    private TzListGridViewAdapter sim_adapter;
    private DisplayImageOptions options;

    public MineTZListAdapter(Activity context, List<TopicEntity> lists) {
        super();
        this.context = context;
        this.list = lists;
        initOptions();
    }

    /**
     * ic_empty shows for an empty image URI, and default_icon shows while loading and on failure.
     * The same options are passed to ImageUtils.setUniversalImage for the avatar.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.default_icon).showImageOnLoading(R.drawable.default_icon)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_tz_list_item, null);
            holder = new ViewHoler();
            holder.userLogo = (CircleImageView) convertView.findViewById(R.id.header_tz_user_logo);
            holder.userName = (TextView) convertView.findViewById(R.id.header_tz_user_name);
            holder.levelTv = (TextView) convertView.findViewById(R.id.theme_level_tv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.header_tz_title_tv);
            holder.createTimeTv = (TextView) convertView.findViewById(R.id.header_time_tv);
            holder.informationTv = (TextView) convertView.findViewById(R.id.header_tz_des_tv);
            holder.commentNumTv = (TextView) convertView.findViewById(R.id.stock_tz_commit_tv);
            holder.viewNumTv = (TextView) convertView.findViewById(R.id.stock_tz_view_tv);
            holder.commentImg = (ImageView) convertView.findViewById(R.id.findgold_item_comment);
            holder.shareImg = (ImageView) convertView.findViewById(R.id.findgold_item_share);
            holder.sourceTv = (TextView) convertView.findViewById(R.id.header_resource_tv);
            holder.gridview = (MyGridView) convertView.findViewById(R.id.tp_list_item_gridview);
            holder.voiceImgImg = (ImageView) convertView.findViewById(R.id.tp_item_header_voice);
            holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.tp_voice_item_layout);
            holder.duration = (TextView) convertView.findViewById(R.id.tp_voice_time_tv);
            holder.hotImg = (ImageView) convertView.findViewById(R.id.hot_tz_tag_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }
        // Any exception while binding is logged and the row is hidden, so a bad entry shows a
        // blank row instead of the previous item's data and listeners.
        try {
            // Visibility is reset first because the catch block may have made this recycled row
            // invisible on an earlier bind.
            convertView.setVisibility(View.VISIBLE);
            final TopicEntity stock = list.get(position);
            holder.titleTv.setText(stock.getTitle());
            // Both helpers take the TextView itself, so they must come after setText to act on
            // this row's title.
            TopicPattern.extractTitle2Link(holder.titleTv);
            utils.stripUnderlines(holder.titleTv);

            String time = utils.getDistanceTime(stock.getCreatetime() + "");
            
            holder.createTimeTv.setText(time);
            String reply = utils.turnNumToTenThousand(stock.getReplies());
            String view = utils.turnNumToTenThousand(stock.getViews());
            holder.commentNumTv.setText(reply);
            // More than 50 replies shows the hot tag: 51 shows it and 50 hides it. The else branch
            // hides a tag left on a recycled row.
            if (stock.getReplies() > 50) {
                holder.hotImg.setVisibility(View.VISIBLE);
            } else {
                holder.hotImg.setVisibility(View.GONE);
            }
            holder.viewNumTv.setText(view);
            holder.userName.setText(stock.getuName());
            // A null level shows the yxl_list string followed by "0".
            if (stock.getLevel() == null) {
                holder.levelTv.setText(context.getResources().getString(R.string.yxl_list) + "0");
            } else {
                holder.levelTv.setText(context.getResources().getString(R.string.yxl_list) + stock.getLevel());
            }
            String infoStr = stock.getSubject();
            // Subjects over 50 characters are cut to the first 45 plus "...", so a 60-character
            // subject becomes 48 characters. A subject of exactly 50 stays whole. A null subject
            // throws here and ends in the catch block.
            if (infoStr.length() > 50)
                infoStr = infoStr.substring(0, 45) + "...";
            LogUtils.d(tag, "infoStr = " + infoStr);
            holder.informationTv.setText(infoStr);
            // The plain text set just before is replaced by the emoji-parsed sequence, and the
            // mention step below works on that view.
            CharSequence charSequence = TopicEmoParser.getInstance(context)
                    .parserEmoCharSequence(infoStr);
            holder.informationTv.setText(charSequence);
            // TopicPattern.position is static and shared by every caller. It is set to 0 right
            // before this row's mention extraction, which receives the entry's stock and friend
            // lists.
            TopicPattern.position = 0;
            TopicPattern.extractMention2Link(holder.informationTv,
                    stock.getStocks(), stock.getFriends());
            utils.stripUnderlines(holder.informationTv);
            holder.sourceTv.setText(stock.getSource());

            List<String> pics = stock.getPicPath();
            if (pics != null && pics.size() > 0) {
                // at most three pictures are shown in the list
                if (pics.size() > 3) {
                    // subList is a view over the entry's own list. The grid shows only these
                    // three, but the click handler rebuilds the full list from getPicPath.
                    pics = pics.subList(0, 3);

                }
                // A new grid adapter is made on every bind. In the else branch, setAdapter(null)
                // empties a recycled grid.
                sim_adapter = new TzListGridViewAdapter(context, pics, null, holder.gridview);
                holder.gridview.setAdapter(sim_adapter);
            } else {
                sim_adapter = null;
                holder.gridview.setAdapter(null);
            }

            String audioString = stock.getSing();
            if (audioString != null && !audioString.equals("")) {
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.duration.setText(stock.getSingTime() + "\u2019\u2019");
            } else {
                holder.voiceLayout.setVisibility(View.GONE);
            }

            String userImg = stock.getImage();
            // Only values containing "http" are loaded. Anything else sets default_icon directly,
            // which also replaces an avatar left on a recycled row.
            if (userImg != null && !userImg.equals("") && userImg.contains("http")) {
                ImageUtils.setUniversalImage(context, userImg, holder.userLogo, options);
            } else {
                holder.userLogo.setImageResource(R.drawable.default_icon);
            }

            // Listeners are set again on every bind so that each one captures this call's
            // position.
            holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, index, this);
                    ArrayList<String> picpaths = new ArrayList<String>();
                    // The viewer receives every picture of the entry, not just the three in the
                    // grid, and index (0 to 2) marks the tapped one. For example, tapping the
                    // third thumbnail of a five-picture post opens the viewer at index 2 of five
                    // paths.
                    picpaths.addAll(list.get(position).getPicPath());
                    Intent intent = new Intent(context, MyImageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putStringArrayListExtra("data", picpaths);        // 图片列表
                    intent.putExtra("position", index);                    // 当前图片位置
                    context.startActivity(intent);
                    NBSEventTraceEngine.onItemClickExit(view, index);
                }
            });

            holder.voiceLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    TopicEntity stock = list.get(position);
                    // The voice icon is stored on the entity before initPlayAudio receives the
                    // entity and the same icon.
                    stock.setImg(holder.voiceImgImg);
                    PlayAudioUtils.initPlayAudio(stock, holder.voiceImgImg);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.userLogo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    TopicEntity stock = list.get(position);
                    // The avatar and the user name both open the author page through
                    // skipToPersonPage with the entity's uid.
                    skipToPersonPage(stock.getUid());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.userName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    TopicEntity stock = list.get(position);
                    skipToPersonPage(stock.getUid());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    TopicEntity stock = list.get(position);
                    // The reply intent is built from the entity's cid and its type as a string.
                    // setFlags then replaces the intent's flags with FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = ReleaseActivity.startAction(context, "", stock.getCid(), stock.getType()+"");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    TopicEntity stock = list.get(position);
                    // Sharing passes the entity and its type as a string, together with an empty
                    // string and 0.
                    utils.postShare(stock, stock.getType()+"", "", 0, context);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } catch (Exception e) {
            LogUtils.d(tag, "bind error at " + position + ": " + e);
            // INVISIBLE rather than GONE keeps the row's height, so a failed entry leaves a blank
            // gap in the list.
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void skipToPersonPage(int uid) {
        utils.turnToPersonPage(uid, context);
    }

    private class ViewHoler {
        private MyGridView gridview;
        private TextView commentNumTv, viewNumTv, createTimeTv, userName, sourceTv, levelTv, duration;
        private TextView titleTv;
        private TextView informationTv;
        private CircleImageView userLogo;
        private ImageView commentImg, shareImg, hotImg, voiceImgImg;
        private RelativeLayout voiceLayout;
    }
}
