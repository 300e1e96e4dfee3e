/*
 * Binds a list of HotStockEntity posts to list rows. Each row shows the title, relative time,
 * reply and view counts, author name and level, and the body with emoticons and stock or friend
 * mentions. It also shows up to three images, an optional voice clip and, for flagged posts, a
 * stock code button. getView reuses rows through a ViewHoler stored as the view tag and sets every
 * click listener again on each bind; each listener looks up its entity by position in the current
 * list at click time. Voice clicks go through utils.initPlayAudio with myHandler. On message 28
 * the handler stops the one shared SpeexPlayer and starts a new one for the clicked entity.
 */
package com.yc.ai.topic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 话题帖子列表数据适配器
 */
public class FriendCicleAdapter extends BaseAdapter {

    /**
     * May be null after setData(null); getCount then reports 0 rows.
     */
    private List<HotStockEntity> list;
    private Activity context;
    /**
     * Holds only the entity of the row bound last, because every getView call overwrites it; the
     * click listeners therefore read list.get(position) instead of this field.
     */
    private HotStockEntity stock;
    private DisplayImageOptions options;
    /**
     * Replaced on every row bind, so it refers only to the grid adapter of the row bound last.
     */
    private TzListGridViewAdapter sim_adapter;// 图片九宫格适配器
    private static final String TAG = "FindGoldAdapter";
    /**
     * One player for the whole adapter, created and replaced only in myHandler, so a new clip
     * stops the previous one.
     */
    private SpeexPlayer splayer = null;
    private int deviceWidth = 0;
    /**
     * A single AnimationDrawable shared by every row and passed to each play call.
     */
    private AnimationDrawable playAni;

    public FriendCicleAdapter(Activity context, List<HotStockEntity> list) {
        this.context = context;
        this.list = list;
        deviceWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        initOptions();
        playAni = (AnimationDrawable) context.getResources().getDrawable(R.anim.voice_from_icon);
    }


    /**
     * The same default_icon covers an empty URL, a failed load and the loading state.
     * resetViewBeforeLoading clears a recycled view's old image before the new load. RGB_565 uses
     * two bytes per pixel instead of the four of ARGB_8888.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .showImageOnLoading(R.drawable.default_icon).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
    }

    /**
     * Any non-null list is stored, an empty one included, while null clears it. The method does
     * not refresh the view itself.
     */
    public void setData(List<HotStockEntity> list) {
        if (list != null && list.size() >= 0) {
            this.list = list;
        } else {
            this.list = null;
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHoler holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied; the holder is built once per new row and reused on recycling.
            convertView = LayoutInflater.from(context).inflate(R.layout.tp_tz_list_item_header, null);
            holder = new ViewHoler();
            holder.userLogo = (CircleImageView) convertView.findViewById(R.id.header_tz_user_logo);
            holder.userName = (TextView) convertView.findViewById(R.id.header_tz_user_name);
            holder.levelTv = (TextView) convertView.findViewById(R.id.theme_level_tv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.header_tz_title_tv);
            holder.createTimeTv = (TextView) convertView.findViewById(R.id.header_time_tv);
            holder.informationTv = (TextView) convertView.findViewById(R.id.header_tz_des_tv);
            holder.commentNumTv = (TextView) convertView.findViewById(R.id.stock_tz_commit_tv);
            holder.viewNumTv = (TextView) convertView.findViewById(R.id.stock_tz_view_tv);
            holder.stockBtn = (Button) convertView.findViewById(R.id.header_tz_user_btn);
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
        // Any exception during binding is logged and swallowed. The row is still returned, with
        // fields set before the failure and the rest left from the recycled view.
        try {
            stock = list.get(position);

            holder.titleTv.setText(stock.getTitle());

            TopicPattern.extractTitle2Link(holder.titleTv);
            utils.stripUnderlines(holder.titleTv);
            // The timestamp is concatenated with an empty string to pass it as text.
            String time = utils.getDistanceTime(stock.getCreatetime()+"");
            holder.createTimeTv.setText(time);
            String nums = utils.turnNumToTenThousand(stock.getReplies());
            String scans = utils.turnNumToTenThousand(stock.getViews());
            holder.commentNumTv.setText(nums);
            LogUtils.e(TAG, "stock.getGroom()====" + stock.getGroom());
            // A groom value of 2 shows the hot tag. Every other value hides it, which also clears
            // the tag left on a recycled row.
            if (stock.getGroom() == 2) {
                holder.hotImg.setVisibility(View.VISIBLE);
            } else {
                holder.hotImg.setVisibility(View.GONE);
            }
            holder.viewNumTv.setText(scans);
            holder.userName.setText(stock.getuName());
            // A null level shows the label followed by "0" instead of "null".
            if (stock.getLevel() == null) {
                holder.levelTv.setText(context.getResources().getString(R.string.yxl_list) + "0");
            } else {
                holder.levelTv.setText(context.getResources().getString(R.string.yxl_list)
                        + stock.getLevel());
            }
            String body = stock.getSubject();
            // The emoticon parser runs only when both brackets appear; a null subject is shown
            // as empty text.
            if (body != null && body.contains("[") && body.contains("]")) {
                CharSequence charSequence = TopicEmoParser.getInstance(context).parserEmoCharSequence(body);
                holder.informationTv.setText(charSequence);
            } else {
                holder.informationTv.setText(body);
            }
            holder.sourceTv.setText(stock.getSource());
            // 图片list适配器
            List<String> images = stock.getPicPath();
            // Only the first three images are shown; for example, five paths become indexes 0–2.
            // subList is a view over the entity's own list, not a copy. An empty or null list sets
            // a null adapter so a recycled row drops its old images.
            if (images != null && images.size() > 0) {
                if (images.size() > 3) {
                    images = images.subList(0, 3);
                }
                sim_adapter = new TzListGridViewAdapter(context, images, null, holder.gridview);
                holder.gridview.setAdapter(sim_adapter);
            } else {
                sim_adapter = null;
                holder.gridview.setAdapter(null);
            }
            // 语音
            String audioString = stock.getSing();
            // Both null and an empty string hide the voice area; otherwise the duration is shown
            // followed by a seconds mark.
            if (audioString == null || audioString.equals("")) {
                holder.voiceLayout.setVisibility(View.GONE);
            } else {
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.duration.setText(stock.getSingTime() + "’’");// 时间
            }
            // 用户头像
            String userImg = stock.getImage();
            ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(userImg),
                    holder.userLogo, options);
            // A flag of 1 shows the stock button with the code cut to six characters, for example
            // "600519.SH" becomes "600519", and sets the avatar drawable to null after its load
            // request was issued. Other flags hide the button.
            if (stock.getFlag() == 1) {
                holder.stockBtn.setVisibility(View.VISIBLE);
                String stockCode = stock.getStockCode();
                if (stockCode != null && stockCode.length() > 6) {
                    stockCode = stockCode.substring(0, 6);
                }
                holder.stockBtn.setText(stockCode);
                holder.userLogo.setImageDrawable(null);
            } else {
                holder.stockBtn.setVisibility(View.GONE);
            }
            // 图片点击
            holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                    NBSEventTraceEngine.onItemClickEnter(view, arg2, this);
                    ArrayList<String> picpaths = new ArrayList<String>();
                    picpaths.addAll(list.get(position).getPicPath());
                    Intent intent = new Intent(context, MyImageActivity.class);
                    // NEW_TASK is added to the intent before it is started from the stored
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putStringArrayListExtra("data", picpaths);
                    intent.putExtra("position", arg2);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onItemClickExit(view, arg2);
                }
            });
            // 语音点击
            holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    HotStockEntity stock = list.get(position);
                    // The icon view is stored on the entity so myHandler can later animate it
                    // through entity.getImg().
                    stock.setImg(holder.voiceImgImg);
                    // Passes the current player, which may be null, so playback can end up in
                    // myHandler message 28.
                    utils.initPlayAudio(stock, FriendCicleAdapter.this.splayer, myHandler,
                            holder.voiceImgImg, playAni);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // 用户图片点击
            holder.userLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    HotStockEntity stock = list.get(position);
                    skipToPersonPage(stock);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // 用户昵称点击
            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    HotStockEntity stock = list.get(position);
                    skipToPersonPage(stock);
                    NBSEventTraceEngine.onClickEventExit();
                }

            });
            // 评论点击
            holder.commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    HotStockEntity stock = list.get(position);
                    Log.e(TAG, "stock.getType()==" + stock.getType() + "stock.getCid()==="
                            + stock.getCid());
                    // 启动帖子评论页面
                    Intent intent = ReleaseActivity.startAction(context, "", stock.getCid(),
                            stock.getType() + "");
                    // setFlags replaces any flags already on the intent returned by startAction,
                    // leaving only NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // 分享点击
            holder.shareImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    HotStockEntity stock = list.get(position);
                    // Shares the post with its type as text, an empty string and 0 as the
                    // remaining arguments.
                    utils.postShare(stock, stock.getType() + "", "", 0, context);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Runs after the body text is set, so mention patterns apply to the emoticon-parsed
            // text; underlines are stripped only afterwards.
            TopicPattern.patternTextView(context, holder.informationTv, stock.getStocks(),
                    stock.getFriends());

            utils.stripUnderlines(holder.informationTv);

        } catch (Exception e) {
            LogUtils.d("FindGoldAdapter", "数据填充失败==========");
        }
        return convertView;
    }

    /**
     * Opens the profile for the post author's uid.
     */
    private void skipToPersonPage(HotStockEntity stock) {
        int uid = stock.getUid();// 用户UID
        LogUtils.d("tag", "uid===========" + uid);
        utils.turnToPersonPage(uid, context);// 跳转
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
     * construction must happen on a thread that has one.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 28 is the only one handled; any other what value is ignored. Without a
                // local audio path, nothing plays and the old player keeps running.
                case 28: // 语音播放
                    HotStockEntity entity = (HotStockEntity) msg.obj;
                    if (entity.getLocalAudioUrl() != null) {
                        if (splayer != null) {
                            splayer.stopPlay();
                            splayer = null;
                        }
                        splayer = new SpeexPlayer(entity.getLocalAudioUrl());
                        // This clears the play flag on the entity being played.
                        entity.setPlay(false);
                        utils.playAudio(entity, splayer, entity.getImg(), playAni);
                    }
                    break;
            }
        }
    };

    /**
     * One instance per inflated row, kept as the row view's tag so recycled rows skip
     * findViewById.
     */
    private class ViewHoler {
        private CircleImageView userLogo;
        private TextView userName;
        private TextView levelTv;
        private TextView titleTv;
        private TextView createTimeTv;
        private TextView informationTv;
        private TextView commentNumTv;
        private TextView viewNumTv;
        private Button stockBtn;
        private ImageView commentImg;
        private ImageView shareImg;
        private TextView sourceTv;
        private MyGridView gridview;
        private ImageView voiceImgImg;
        private RelativeLayout voiceLayout;
        private TextView duration;
        private ImageView hotImg;
    }
}
