/*
 * Binds a list of HotStockEntity posts to rows of essence_comment_fragment_item. Each row shows
 * the author's avatar, gender icon, name and relative time, read and reply counts, the title,
 * emoticon-parsed and link-patterned body text, an optional voice clip and up to three picture
 * thumbnails. getView reuses rows through a ViewHolder kept as the view tag and rebinds every
 * field on each call. It then attaches fresh click listeners that look the entity up again by
 * position in mEssenceList. Taps open the reply screen, play the voice clip, open a picture viewer
 * or go to the author's page.
 */
package com.yc.ai.topic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.PlayAudioUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.MyGridView;
import com.yc.ai.topic.widget.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

public class FindGoldAdapter extends BaseAdapter {
    private static final String TAG = "FindGoldAdapter";
    /**
     * Backing list, held by reference from the caller. A null list reads as empty in getCount and
     * getItem, but getView indexes it directly.
     */
    private List<HotStockEntity> mEssenceList;
    /**
     * Last grid adapter built in getView; every row that has pictures gets a new one, so this
     * holds no per-row state.
     */
    private TzListGridViewAdapter sim_adapter;
    private Activity context;
/**
 * Entity of the row most recently bound or clicked. It is overwritten on every getView and every
 * row-body click, so it must not be read as belonging to any particular row.
 */
private HotStockEntity hotStockEntity;
    private AnimationDrawable playAni;
    private DisplayImageOptions options;
    /**
     * Screen width in pixels, read once in the constructor from the default display.
     */
    private int deviceWidth;

    /**
     * The context must be an Activity because its window manager is read for the display width
     * here and its startActivity is used by the click handlers.
     */
    public FindGoldAdapter(Activity con, List<HotStockEntity> lists) {
        this.context = con;
        mEssenceList = lists;
        deviceWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        initOptions();
        playAni = (AnimationDrawable) con.getResources().getDrawable(R.anim.voice_from_icon);
    }
    /**
     * Avatar display options: the default icon shows while loading, for an empty URI and on
     * failure. Resetting the view before loading stops a recycled row from briefly showing the
     * previous user's avatar, and RGB_565 with in-sample scaling lowers bitmap memory.
     */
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
     * 修改显示的数据
     */
    public void setData(List<HotStockEntity> lists) {
        // A null list makes getCount return 0; any other list is kept by reference. No
        // notifyDataSetChanged is called here, so callers refresh the list view themselves after
        // swapping.
        if (lists == null || lists.size() < 0) {
            mEssenceList = null;
        } else {
            mEssenceList = lists;
        }
    }

    @Override
    public int getCount() {
        return mEssenceList == null ? 0 : mEssenceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; an out-of-range position still throws from the list
        // itself.
        return mEssenceList == null ? null : mEssenceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the data changes.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder from the tag. Because of that, every field below must be set on every bind, or a
        // recycled row keeps the previous post's data.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.essence_comment_fragment_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mLogo = (CircleImageView) convertView.findViewById(R.id.ci_essence_logo);
            viewHolder.mGenderType = (ImageView) convertView.findViewById(R.id.essence_gender_type);
            viewHolder.mUserName = (TextView) convertView.findViewById(R.id.essence_user_name);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.essence_title);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.essence_time);
            viewHolder.mSource = (TextView) convertView.findViewById(R.id.essence_source);
            viewHolder.mContent = (TextViewFixTouchConsume) convertView.findViewById(R.id.essence_content);
            viewHolder.mRead = (TextView) convertView.findViewById(R.id.tv_essence_read);
            viewHolder.mCommnet = (TextView) convertView.findViewById(R.id.tv_essence_comment);
            viewHolder.mEssencecomment = (LinearLayout) convertView.findViewById(R.id.essence_comment_item);
            viewHolder.mVoice = (ImageView) convertView.findViewById(R.id.essence_header_voice);
            viewHolder.mVoiceLayout = (RelativeLayout) convertView.findViewById(R.id.essence_voice_layout);
            viewHolder.mVoiceTime = (TextView) convertView.findViewById(R.id.essence_voice_time_tv);
            viewHolder.mGridView = (MyGridView) convertView.findViewById(R.id.essence_header_gridview);
            viewHolder.mFTSuperfannum  = (TextView) convertView.findViewById(R.id.ft_super_fansnum);
            viewHolder.mFTSuperAddFous = (TextView) convertView.findViewById(R.id.ft_superman_addfocusTv);
            viewHolder.mLLTimeAndSource = (LinearLayout) convertView.findViewById(R.id.ll_time_source);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Relies on mEssenceList being non-null here, which holds because the list view only asks
        // for rows while getCount is above 0.
        hotStockEntity = mEssenceList.get(position);
        hotStockEntity.getImage();
        viewHolder.mUserName.setText(hotStockEntity.getuName());
        // The numeric create time is turned into a string and then into relative-time text by
        // utils.getDistanceTime.
        viewHolder.mTime.setText(utils.getDistanceTime("" + hotStockEntity.getCreatetime()));
        ImageUtils.setUniversalImage(context, hotStockEntity.getImage(), viewHolder.mLogo, options);
        viewHolder.mRead.setText("" + hotStockEntity.getViews());
        viewHolder.mCommnet.setText("" + hotStockEntity.getReplies());
        viewHolder.mTitle.setText(hotStockEntity.getTitle());
        // The source label is hidden for every row of this list.
        viewHolder.mSource.setVisibility(View.GONE);
        // A sex value of 1 selects the male icon; any other value, including 0, selects the female
        // icon.
        if(hotStockEntity.getSex() == 1){
            viewHolder.mGenderType.setImageResource(R.drawable.home_income_person_man);
        }else{
            viewHolder.mGenderType.setImageResource(R.drawable.home_incomeperson_women);
        }
        String subject = hotStockEntity.getSubject();
        LogUtils.i(TAG, "subject = "+subject );
        // Only text containing both '[' and ']' goes through the emoticon parser, which turns
        // bracketed codes into images. Any other text, null included, is set unchanged.
        if(subject != null && subject.contains("[") && subject.contains("]")){
            CharSequence smiley = TopicEmoParser.getInstance(context).parserEmoCharSequence(subject);
            viewHolder.mContent.setText(smiley);
        }else{
            viewHolder.mContent.setText(subject);
        }
            // This runs after setText so that the stock and friend mentions are marked in the
            // final displayed text, emoticons included.
            TopicPattern.patternTextView(context, viewHolder.mContent,  hotStockEntity.getStocks(),hotStockEntity.getFriends() );
        utils.stripUnderlines(viewHolder.mContent);
        String audioString = hotStockEntity.getSing();//判断是否有语音
        // A null or empty sing value hides the voice row. Otherwise the duration is shown followed
        // by a double prime mark; for example, a sing time of 12 shows as 12’’.
        if (audioString == null||audioString.equals("") ) {
            viewHolder.mVoiceLayout.setVisibility(View.GONE);
        }else{
            viewHolder.mVoiceLayout.setVisibility(View.VISIBLE);
            viewHolder.mVoiceTime.setText(hotStockEntity.getSingTime()+"’’");
        }
        List<String> pics = hotStockEntity.getPicPath();
        if (pics != null && pics.size() > 0) {
            // At most three thumbnails are shown: a list of 5 paths is cut to its first 3 with
            // subList. The picture viewer opened below still receives the entity's full list, so
            // tapping thumbnail 2 opens index 2 of all 5.
            if(pics.size() > 3){
                pics = pics.subList(0, 3);
            }
            sim_adapter = new TzListGridViewAdapter(context, pics, null, viewHolder.mGridView);
            viewHolder.mGridView.setVisibility(View.VISIBLE);
            viewHolder.mGridView.setAdapter(sim_adapter);
        } else {
            viewHolder.mGridView.setVisibility(View.GONE);
            // Clearing the adapter stops a recycled grid from showing the previous row's pictures.
            viewHolder.mGridView.setAdapter(null);
        }
        // Listeners are replaced on every bind. Each one reads the entity by the final position
        // captured here, so a tap acts on the row that was tapped rather than on the shared field.
        viewHolder.mEssencecomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                hotStockEntity = mEssenceList.get(position);
                // Opens the reply screen for this post, passing an empty first argument and the
                // cid and type as strings; NEW_TASK is set before starting it.
                Intent intent = ReleaseActivity.startAction(context,"", hotStockEntity.getCid() + "", hotStockEntity.getType()+"");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The holder is copied into a final local so the anonymous listener can reach this row's
        // voice icon.
        final ViewHolder holder = viewHolder;
        viewHolder.mVoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                HotStockEntity hotStock = mEssenceList.get(position);
                hotStock.setImg(holder.mVoice);
                PlayAudioUtils.initPlayAudio(hotStock, holder.mVoice);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int ps, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, ps, this);
                // A fresh ArrayList is built because putStringArrayListExtra needs an ArrayList.
                // The ps value passed along is the index of the tapped thumbnail.
                ArrayList<String> picpaths = new ArrayList<String>();
                picpaths.addAll(mEssenceList.get(position).getPicPath());
                Intent intent = new Intent(context,MyImageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putStringArrayListExtra("data", picpaths);
                intent.putExtra("position",ps);
                context.startActivity(intent);
                NBSEventTraceEngine.onItemClickExit(view, ps);
            }
        });
        viewHolder.mLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                HotStockEntity hotStock = mEssenceList.get(position);
                skipToPersonPage(hotStock);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Child views of one row, cached as the row's tag so findViewById runs only when the row is
     * inflated.
     */
    private class ViewHolder {
        private CircleImageView mLogo;
        private ImageView mGenderType;
        private TextView mUserName;
        private TextView mTitle;
        private TextView mSource;
        private TextViewFixTouchConsume mContent;
        private ImageView mVoice;
        private TextView mTime;
        private TextView mRead;
        private TextView mCommnet;
        private LinearLayout mEssencecomment;
        private RelativeLayout mVoiceLayout;
        private TextView mVoiceTime;
        private TextView mMyComment;
        private MyGridView mGridView;
        private TextView mFTSuperfannum;
        private LinearLayout mLLTimeAndSource;
        private TextView mFTSuperAddFous;
    }



    /**
     * 跳转到个人主页
     */
    private void skipToPersonPage(HotStockEntity stock) {
        // The author page is chosen by uid alone; the log line only traces that id.
        int userId = stock.getUid();
        LogUtils.d("tag", "uid===========" + userId);
        utils.turnToPersonPage(userId, context);
    }

}
