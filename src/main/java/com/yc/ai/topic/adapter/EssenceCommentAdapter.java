/*
 * Binds a list of EssenceEntity posts to rows. Each row shows the author, avatar, gender icon,
 * relative time, title, theme name, and view and reply counts. It also shows the subject text with
 * emoji and stock or friend links, an optional voice clip, and up to three picture thumbnails in a
 * nested grid. Each bind creates new listeners. The row opens ReleaseActivity, the voice area
 * starts playback, a thumbnail opens MyImageActivity, and the avatar opens the poster's page. The
 * context must be an Activity, because the constructor casts it to read the screen width.
 */
package com.yc.ai.topic.adapter;

import android.app.Activity;
import android.content.Context;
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

import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.find.bean.FTSupermanBean;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.entity.EssenceEntity;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.PlayAudioUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.MyGridView;
import com.yc.ai.topic.widget.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         精华--Adapter
 */
public class EssenceCommentAdapter extends BaseAdapter
{
    /**
     * Backing list; rows, counts and every click handler read from it by position.
     */
    private List<EssenceEntity> mEssenceList;
    private List<FTSupermanBean> mFTSupermanList;
    /**
     * Overwritten on every getView and in the row click handler, so it only holds the most
     * recently touched entity.
     */
    private EssenceEntity essenceEntity;
    private final static String tag = "EssenceCommentAdapter";
    private Context context;// 上下文 
    private SpeexPlayer splayer = null;
    private AnimationDrawable playAni;
    /**
     * Replaced with a new thumbnail adapter each time a row with pictures is bound.
     */
    private TzListGridViewAdapter sim_adapter;
    private DisplayImageOptions options;
	private int deviceWidth;
	private int page;
	
    public EssenceCommentAdapter(Context context, List<EssenceEntity> list)
    {
        mEssenceList = list;
        this.context = context;
        playAni = (AnimationDrawable) context.getResources().getDrawable(R.anim.voice_from_icon);
		// Screen width in pixels, later passed to measureTextViewHeight when a subject contains
		// brackets.
		deviceWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		initOptions();
    }
    
	/**
	 * Empty or failed avatar URLs show default_icon. resetViewBeforeLoading clears a recycled
	 * avatar before the new image arrives, and loaded images fade in over 300 ms.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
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
    public int getCount()
    {
        return mEssenceList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mEssenceList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        LogUtils.i(tag, "position = " + position+",convertView = "+convertView);
         final ViewHolder holder;
        if (convertView == null)
        {
            // A new row's child views are found once and kept in the holder set as the view's tag.
            // Recycled rows reuse them without findViewById.
            convertView = View.inflate(context, R.layout.essence_comment_fragment_item, null);
            holder = new ViewHolder();
            holder.mLogo = (CircleImageView) convertView.findViewById(R.id.ci_essence_logo);
            holder.mGenderType=(ImageView) convertView.findViewById(R.id.essence_gender_type);
            holder.mUserName = (TextView) convertView.findViewById(R.id.essence_user_name);
            holder.mTitle = (TextView) convertView.findViewById(R.id.essence_title);
            holder.mTime = (TextView) convertView.findViewById(R.id.essence_time);
            holder.mSource = (TextView) convertView.findViewById(R.id.essence_source);
            holder.mContent = (TextViewFixTouchConsume) convertView.findViewById(R.id.essence_content );
            holder.mRead = (TextView) convertView.findViewById(R.id.tv_essence_read);
            holder.mCommnet = (TextView) convertView.findViewById(R.id.tv_essence_comment);
            holder.mEssencecomment=(LinearLayout) convertView.findViewById(R.id.essence_comment_item);
            holder.mVoice = (ImageView) convertView.findViewById(R.id.essence_header_voice);
            holder.mVoiceLayout = (RelativeLayout) convertView.findViewById(R.id.essence_voice_layout);
            holder.mVoiceTime = (TextView) convertView.findViewById(R.id.essence_voice_time_tv);
            holder.mGridView = (MyGridView) convertView.findViewById(R.id.essence_header_gridview);
            holder.mFTSuperfannum = (TextView) convertView.findViewById(R.id.ft_super_fansnum);
            holder.mFTSuperAddFous = (TextView) convertView.findViewById(R.id.ft_superman_addfocusTv);
            holder.mLLTimeAndSource = (LinearLayout) convertView.findViewById(R.id.ll_time_source);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        	// Every field below is rewritten on each bind, so a recycled row shows nothing from
        	// its previous entity.
        	essenceEntity = mEssenceList.get(position);
        	String imageUrl = essenceEntity.getImage();
			holder.mUserName.setText(essenceEntity.getUname());
			holder.mTime.setText(utils.getDistanceTime(""+essenceEntity.getCreatetime()));
			ImageUtils.setUniversalImage(context, essenceEntity.getImage(), holder.mLogo, options);
			holder.mRead.setText(""+essenceEntity.getViews());
			holder.mCommnet.setText(""+essenceEntity.getReplies());
			holder.mTitle.setText(essenceEntity.getTitle());
			holder.mSource.setText("["+essenceEntity.getThemename()+"]");
			// Only sex == 1 gets the man icon; any other value, including 0, gets the women icon.
			if(essenceEntity.getSex()==1){
				holder.mGenderType.setImageResource(R.drawable.home_income_person_man);
			}else {
				holder.mGenderType.setImageResource(R.drawable.home_incomeperson_women);
			}
			String infoStr = essenceEntity.getSubject();
			// Only subjects containing both '[' and ']' take this path. The text must be set
			// before measuring, because setLimitContent reads its input back from the view after
			// measureTextViewHeight sizes it at 14 against the screen width. The limited string is
			// then parsed into an emoji CharSequence.
			if(infoStr.contains("[")&&infoStr.contains("]")){
				CharSequence charSequence = null;
				holder.mContent.setText(infoStr);
				 utils.measureTextViewHeight(holder.mContent,14,deviceWidth);
				 String info = utils.setLimitContent(holder.mContent);
				 charSequence = TopicEmoParser.getInstance(context).parserEmoCharSequence(info);
				 holder.mContent.setText(charSequence);
			}else{
				holder.mContent.setText(infoStr);
			}
			// Turns the post's stock codes and friend names inside the shown text into links;
			// stripUnderlines then removes their underlines.
			TopicPattern.patternTextView(context,holder.mContent,essenceEntity.getStockscode(),essenceEntity.getFriends());
			utils.stripUnderlines(holder.mContent);
			String audioString = essenceEntity.getSing();
			// The voice area is shown only for a non-null, non-empty sing value. The duration gets
			// two closing quote marks, so a singtime of 12 shows as 12’’.
			if(audioString != null && !audioString.equals("")){
				holder.mVoiceLayout.setVisibility(View.VISIBLE);
				holder.mVoiceTime.setText(essenceEntity.getSingtime()+"\u2019\u2019");
			}else{
				holder.mVoiceLayout.setVisibility(View.GONE);
			}
			//加载图片
			List<String> pics=essenceEntity.getPic();
			// At most three thumbnails are shown: five pictures become a subList view of indices 0
			// to 2. With no pictures the grid is hidden and its adapter cleared, so a recycled row
			// drops its old thumbnails.
			if(pics!=null&&pics.size()>0){
				if(pics.size()>3){
					pics = pics.subList(0, 3);
				}
				sim_adapter = new TzListGridViewAdapter(context,pics,null,holder.mGridView);
		        holder.mGridView.setVisibility(View.VISIBLE);
		        holder.mGridView.setAdapter(sim_adapter);
			}else {
				holder.mGridView.setVisibility(View.GONE);
				holder.mGridView.setAdapter(null);
			}

        // Listeners are replaced on every bind and capture this call's position. A recycled row
        // therefore acts on the entity it now shows.
        holder.mEssencecomment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The row's entity is fetched again here rather than trusting the field, which may
                // have been overwritten by later binds.
                essenceEntity = mEssenceList.get(position);
                // The post is identified to ReleaseActivity by its c_id and type, both passed as
                // strings.
                Intent intent = ReleaseActivity.startAction(context, "",
                		"" + essenceEntity.getC_id(),""+essenceEntity.getType());
    			// FLAG_ACTIVITY_NEW_TASK lets startActivity work from any Context, not only an
    			// Activity.
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			context.startActivity(intent); 
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        
        holder.mVoiceLayout.setOnClickListener(new View.OnClickListener()//精华语音播放
        {
            @Override
            public void onClick(View v) 
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
            	EssenceEntity entity = mEssenceList.get(position);
    			// The entity is given this row's voice icon view before it and the same view are
    			// handed to initPlayAudio.
    			entity.setImg(holder.mVoice);
    			PlayAudioUtils.initPlayAudio(entity,holder.mVoice);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        
        holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {  
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,long id) 
            {
                NBSEventTraceEngine.onItemClickEnter(view, pos, this);
            	// The full picture list is passed, not the three shown. Because the first three
            	// keep their order, the tapped index still matches: with five pictures, tapping
            	// the third thumbnail opens all five at index 2.
            	ArrayList<String> picpaths = new ArrayList<String>();
            	// getPic is non-empty here, since the grid is only visible and clickable when the
            	// list had pictures.
            	picpaths.addAll(mEssenceList.get(position).getPic());
                Intent intent = new Intent(context, MyImageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putStringArrayListExtra("data", picpaths);
                intent.putExtra("position", pos);
                context.startActivity(intent);
                NBSEventTraceEngine.onItemClickExit(view, pos);
            }
        });

        holder.mLogo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                EssenceEntity entity = mEssenceList.get(position);
                skipToPersonPage(entity);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }
    
    /**
     * 跳到相关人的主页
     * @param essenceEntity
     */
    private void skipToPersonPage(EssenceEntity essenceEntity){
        // The poster's uid alone decides which person page opens.
        int uid = essenceEntity.getUid();
        utils.turnToPersonPage(uid,context);   
    }
    
    /**
     * Holds a row's child views. Several fields are never assigned in getView and stay null.
     */
    class ViewHolder
    {
        // 头像
        private CircleImageView mLogo;
        // 用户名
        private TextView mUserName;
        // 标题
        private TextView mTitle;
        // 内容
        private TextViewFixTouchConsume mContent;
        private ImageView mGenderType;
        private TextView mTime;
        private TextView mSource;
        private TextView mRead;
        private TextView mCommnet;
        private TextView mMyComment;
        private LinearLayout mEssencecomment;
        private ImageView mVoice;
        private TextView mVoiceTime;
        private RelativeLayout mVoiceLayout;
        private MyGridView mGridView;
        private TextView mFTSuperfannum;
        private TextView mFTSuperAddFous;
        private LinearLayout mLLTimeAndSource;
    }
}
