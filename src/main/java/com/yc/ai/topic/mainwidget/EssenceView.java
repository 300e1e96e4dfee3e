/*
 * A list-row view that renders one EssenceEntity: avatar, gender icon, name, relative time, view
 * and reply counts, title, theme tag, body text with emoticons, an optional voice clip and up to
 * three picture thumbnails. Rows are built with inflater(). Inflation triggers onFinishInflate,
 * which looks up the child views into fields. setData then fills those views and installs the
 * click handlers, so it may only be called on an inflated instance. The handlers open the reply
 * composer, the picture viewer, the author's page or the post detail, and the voice area starts
 * audio playback.
 */
package com.yc.ai.topic.mainwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.adapter.TzListGridViewAdapter;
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
 * Must be the root element of essence_comment_fragment_item_main, since inflater() casts the
 * inflated root to this class.
 */
public class EssenceView extends RelativeLayout {

    private CircleImageView mLogo;
    private ImageView mGenderType;
    private TextView mUserName;
    private TextView mTitle;
    private TextView mTime;
    private TextView mSource;
    private TextViewFixTouchConsume mContent;
    private TextView mRead;
    private TextView mCommnet;
    private LinearLayout mEssencecomment;
    private ImageView mVoice;
    private RelativeLayout mVoiceLayout;
    private TextView mVoiceTime;
    private MyGridView mGridView;
    /**
     * Shared avatar loading settings, built once per instance in initOptions.
     */
    private DisplayImageOptions options;
    /**
     * Replaced by a fresh adapter on every setData call that has pictures.
     */
    private TzListGridViewAdapter sim_adapter;
    /**
     * Row-wide click target; findViewById also matches the view itself, so if the root carries
     * essence_view this is the same object.
     */
    private EssenceView mEssenceListItem;
    private LinearLayout mLine;
    protected static final String tag = "EssenceView";
    /**
     * Screen width in pixels, taken from the hosting Activity's default display at construction.
     */
    private int deviceWidth;

    public EssenceView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor ends here; the cast means the context must be an Activity, otherwise a
     * ClassCastException is thrown.
     */
    private void init(Context context) {
        initOptions();
        deviceWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    }

    public EssenceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public EssenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * default_icon shows while loading, for an empty URI and on failure. Images are cached in
     * memory and on disk, decoded at an integer sample size in RGB_565 (2 bytes per pixel instead
     * of 4 for ARGB_8888) and faded in over 300 ms. resetViewBeforeLoading clears a reused row's
     * old avatar first.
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
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * The parent supplies layout params, but attachToRoot is false, so the caller must add the
     * returned view itself.
     */
    public static EssenceView inflater(Context context, ViewGroup viewGroup) {
        EssenceView leftView = (EssenceView) LayoutInflater.from(context).inflate(R.layout.essence_comment_fragment_item_main,
                viewGroup, false);
        return leftView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLogo = (CircleImageView) findViewById(R.id.ci_essence_logo);
        mGenderType = (ImageView) findViewById(R.id.essence_gender_type);
        mUserName = (TextView) findViewById(R.id.essence_user_name);
        mTitle = (TextView) findViewById(R.id.essence_title);
        mTime = (TextView) findViewById(R.id.essence_time);
        mSource = (TextView) findViewById(R.id.essence_source);
        mContent = (TextViewFixTouchConsume) findViewById(R.id.essence_content);
        mRead = (TextView) findViewById(R.id.tv_essence_read);
        mCommnet = (TextView) findViewById(R.id.tv_essence_comment);
        mEssencecomment = (LinearLayout) findViewById(R.id.essence_comment_item);
        mVoice = (ImageView) findViewById(R.id.essence_header_voice);
        mVoiceLayout = (RelativeLayout) findViewById(R.id.essence_voice_layout);
        mVoiceTime = (TextView) findViewById(R.id.essence_voice_time_tv);
        mGridView = (MyGridView) findViewById(R.id.essence_header_gridview);
        mEssenceListItem = (EssenceView) findViewById(R.id.essence_view);
        mLine = (LinearLayout) findViewById(R.id.ll_division_line);
    }

    /**
     * Binds one entity to a possibly reused row, so every visual branch below sets both states and
     * every listener is replaced, leaving nothing from the previous entity.
     */
    public void setData(final EssenceEntity essenceEntity, boolean isLastPosition) {
        mUserName.setText(essenceEntity.getUname());
        // createtime is turned into a string before getDistanceTime formats it as a relative time.
        mTime.setText(utils.getDistanceTime("" + essenceEntity.getCreatetime()));
        ImageUtils.setUniversalImage(getContext(), essenceEntity.getImage(), mLogo, options);
        // Counts are concatenated with an empty string because TextView.setText(int) would treat
        // the number as a string resource id.
        mRead.setText(essenceEntity.getViews() + "");
        mCommnet.setText(essenceEntity.getReplies() + "");
        mTitle.setText(essenceEntity.getTitle());
        mSource.setText("[" + essenceEntity.getThemename() + "]");
        // Only sex code 1 gets the male icon; any other value shows the female icon.
        if (essenceEntity.getSex() == 1) {
            mGenderType.setImageResource(R.drawable.home_income_person_man);
        } else {
            mGenderType.setImageResource(R.drawable.home_incomeperson_women);
        }
        // The last row drops its divider line.
        if (isLastPosition) {
            mLine.setVisibility(View.GONE);
        } else {
            mLine.setVisibility(View.VISIBLE);
        }

        // subject must be non-null, since contains is called on it directly.
        String subject = essenceEntity.getSubject();
        // Emoticon parsing runs only when both '[' and ']' appear somewhere, in any order; "nice
        // [smile]" is parsed, while "nice" is set as plain text.
        if (subject.contains("[") && subject.contains("]")) {
            CharSequence charSequence = TopicEmoParser.getInstance(getContext()).parserEmoCharSequence(subject);
            mContent.setText(charSequence);
        } else {
            LogUtils.i(tag, "subject + " + subject);
            mContent.setText(subject);
        }
        // Runs after the text is set, so stock codes and friend mentions are applied on top of the
        // parsed or plain content.
        TopicPattern.patternTextView(getContext(), mContent, essenceEntity.getStockscode(), essenceEntity.getFriends());
        String audioString = essenceEntity.getSing();
        // A null or empty audio reference hides the voice area; otherwise the duration gets two
        // closing quote marks, so 15 shows as 15’’.
        if (audioString != null && !audioString.equals("")) {
            mVoiceLayout.setVisibility(VISIBLE);
            mVoiceTime.setText(essenceEntity.getSingtime() + "\u2019\u2019");
        } else {
            mVoiceLayout.setVisibility(GONE);
        }
        List<String> pics = essenceEntity.getPic();
        if (pics != null && pics.size() > 0) {
            // Show at most the first three pictures
            if (pics.size() > 3) {
                // subList is a view over the entity's list, not a copy; with 5 pictures the grid
                // gets indices 0 to 2.
                pics = pics.subList(0, 3);
            }
            sim_adapter = new TzListGridViewAdapter(getContext(), pics, null, mGridView);
            mGridView.setVisibility(VISIBLE);
            mGridView.setAdapter(sim_adapter);
        } else {
            mGridView.setVisibility(GONE);
            // Clearing the adapter keeps a previous entity's thumbnails out of a reused row.
            mGridView.setAdapter(null);
        }
        // Opens ReleaseActivity.startAction's intent with an empty first argument and c_id and
        // type as strings; setFlags replaces any flags that intent already carried.
        mEssencecomment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ReleaseActivity.startAction(getContext(), "", essenceEntity.getC_id() + "", essenceEntity.getType() + "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        // The entity is captured as final, so each listener acts on the entity of the setData call
        // that installed it.
        mVoiceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                essenceEntity.setImg(mVoice);
                PlayAudioUtils.initPlayAudio(essenceEntity, mVoice);
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The viewer gets the full picture list, not the truncated three, plus the tapped
                // position; the grid shows the first pictures in order, so position 2 still means
                // the third picture.
                ArrayList<String> picpaths = new ArrayList<>();
                picpaths.addAll(essenceEntity.getPic());
                Intent intent = new Intent(getContext(), MyImageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putStringArrayListExtra("data", picpaths);
                intent.putExtra("position", position);
                getContext().startActivity(intent);
            }
        });
        mLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToPersonPage(essenceEntity);
            }
        });

        // Opens TzDetailActivity with an empty first argument, then type, c_id, author name and
        // avatar image.
        mEssenceListItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(tag, "essenceEntity" + String.valueOf(essenceEntity));
                Intent intent = TzDetailActivity.newIntent(getContext(), "", essenceEntity.getType() + "", essenceEntity
                        .getC_id() + "", essenceEntity.getUname(), essenceEntity.getImage());
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Reads the numeric uid from the entity and lets utils.turnToPersonPage navigate from this
     * view's context.
     */
    private void skipToPersonPage(EssenceEntity essenceEntity) {
        int uid = essenceEntity.getUid();
        utils.turnToPersonPage(uid, getContext());
    }
}
