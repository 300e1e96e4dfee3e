/*
 * A list-row view that renders one HotterEntity: avatar, gender icon, name, relative time, view,
 * reply and issatisfy counts, body text with emoticons, an optional voice clip and up to three
 * picture thumbnails. Rows come from inflater(). Inflation triggers onFinishInflate, which looks
 * up the child views. setData then fills those views and installs the click handlers, so it needs
 * an inflated instance. The handlers open the reply composer, the picture viewer, the author's
 * page or the detail screen in its "ask" form, and the voice area starts audio playback.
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
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.adapter.TzListGridViewAdapter;
import com.yc.ai.topic.entity.HotterEntity;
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
 * Must be the root element of hotter_fragment_item_main, since inflater() casts the inflated root
 * to this class.
 */
public class HotterView extends RelativeLayout {

    private CircleImageView mLogo;
    private ImageView mGenderType;
    private TextView mUserName;
    private TextView mTime;
    private TextViewFixTouchConsume mContent;
    private TextView mRead;
    private TextView mCommnet;
    private TextView mShare;
    private TextView mMyComment;
    private LinearLayout mEssencecomment;
    private ImageView mVoice;
    private RelativeLayout mVoiceLayout;
    private TextView mVoiceTime;
    private MyGridView mGridView;
    /**
     * Avatar loading settings, built once per instance in initOptions.
     */
    private DisplayImageOptions options;
    /**
     * Replaced on every setData call that has pictures.
     */
    private TzListGridViewAdapter sim_adapter;
    /**
     * Row-wide click target; findViewById also matches the view itself, so if the root carries
     * hotter_view this is the same object.
     */
    private HotterView mHotterListItem;
    private LinearLayout mLine;
    private TextView mTitle;
    private TextView mSource;
    /**
     * Screen width in pixels, read from the hosting Activity at construction.
     */
    private int deviceWidth;

    public HotterView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor ends here; a non-Activity context makes the cast throw ClassCastException.
     */
    private void init(Context context) {
        initOptions();
        deviceWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    }

    public HotterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HotterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * default_icon covers loading, empty URI and failure. Images are cached in memory and on disk,
     * decoded at an integer sample size in RGB_565 (2 bytes per pixel) and faded in over 300 ms.
     * The view is reset first so a reused row never shows the old avatar.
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
     * attachToRoot is false, so the caller adds the returned row to its parent.
     */
    public static HotterView inflater(Context context, ViewGroup viewGroup) {
        HotterView leftView = (HotterView) LayoutInflater.from(context).inflate
                (R.layout.hotter_fragment_item_main, viewGroup, false);
        return leftView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLogo = (CircleImageView) findViewById(R.id.ci_hotter_logo);
        mGenderType = (ImageView) findViewById(R.id.hotter_gender_type);
        mUserName = (TextView) findViewById(R.id.hotter_user_name);
        mTime = (TextView) findViewById(R.id.hotter_time);
        mContent = (TextViewFixTouchConsume) findViewById(R.id.hotter_content);
        mCommnet = (TextView) findViewById(R.id.hotter_view_conment);
        mRead = (TextView) findViewById(R.id.hotter_commit_read);
        mEssencecomment = (LinearLayout) findViewById(R.id.hott_comment_item);
        mShare = (TextView) findViewById(R.id.hotter_share_tv);
        mVoice = (ImageView) findViewById(R.id.hotter_header_voice);
        mVoiceLayout = (RelativeLayout) findViewById(R.id.hotter_voice_layout);
        mVoiceTime = (TextView) findViewById(R.id.hotter_voice_time_tv);
        mGridView = (MyGridView) findViewById(R.id.hotter_header_gridview);
        mHotterListItem = (HotterView) findViewById(R.id.hotter_view);
        mLine = (LinearLayout) findViewById(R.id.ll_hotter_line);

    }

    /**
     * Rows may be reused, so each branch sets both visibility states and each listener is replaced
     * on every call.
     */
    public void setData(final HotterEntity essenceEntity, boolean isLastPosition) {
        final String headPortrait;
        headPortrait = essenceEntity.getImage();
        mUserName.setText(essenceEntity.getUname());
        // createtime becomes a string before getDistanceTime turns it into relative time.
        mTime.setText(utils.getDistanceTime("" + essenceEntity.getCreatetime()));
        ImageUtils.setUniversalImage(getContext(), essenceEntity.getImage(), mLogo, options);
        // The empty-string concatenation avoids setText(int), which would look the number up as a
        // string resource id.
        mRead.setText(essenceEntity.getViews() + "");
        mCommnet.setText(essenceEntity.getReplies() + "");
        // The issatisfy value is displayed in the share slot.
        mShare.setText(essenceEntity.getIssatisfy() + "");

        // Sex code 1 selects the male icon; every other value selects the female icon.
        if (essenceEntity.getSex() == 1) {
            mGenderType.setImageResource(R.drawable.home_income_person_man);
        } else {
            mGenderType.setImageResource(R.drawable.home_incomeperson_women);
        }
        // The last row hides its divider.
        if (isLastPosition) {
            mLine.setVisibility(View.GONE);
        } else {
            mLine.setVisibility(View.VISIBLE);
        }

        // getSubject must not return null here, since contains is called on it.
        String subject = essenceEntity.getSubject();
        // Both brackets must be present, in any order, before emoticon parsing; "ok [smile]" is
        // parsed, "ok" is set as plain text.
        if (subject.contains("[") && subject.contains("]")) {
            CharSequence charSequence = TopicEmoParser.getInstance(getContext()).parserEmoCharSequence(subject);
            mContent.setText(charSequence);
        } else {
            mContent.setText(subject);
        }
        // Applied after the content is set, so stock codes and friend mentions decorate the final
        // text.
        TopicPattern.patternTextView(getContext(), mContent, essenceEntity.getStockscode(), essenceEntity.getFriends());
        String audioString = essenceEntity.getSing();
        // Null or empty audio hides the voice area; otherwise a duration of 8 shows as 8’’.
        if (audioString != null && !audioString.equals("")) {
            mVoiceLayout.setVisibility(VISIBLE);
            mVoiceTime.setText(essenceEntity.getSingtime() + "\u2019\u2019");
        }else{
            mVoiceLayout.setVisibility(GONE);
        }
        List<String> pics = essenceEntity.getPic();
        if (pics != null && pics.size() > 0) {
            // Keeps only the first three; subList is a view over the entity's list, so with 4
            // pictures the grid shows indices 0 to 2.
            if (pics.size() > 3) {
                pics = pics.subList(0, 3);
            }
            sim_adapter = new TzListGridViewAdapter(getContext(), pics, null, mGridView);
            mGridView.setVisibility(VISIBLE);
            mGridView.setAdapter(sim_adapter);
        } else {
            mGridView.setVisibility(GONE);
            // A null adapter clears thumbnails left by a previously bound entity.
            mGridView.setAdapter(null);
        }
        // setFlags overwrites whatever flags the startAction intent already had, leaving only
        // NEW_TASK.
        mEssencecomment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ReleaseActivity.startAction(getContext(), "", essenceEntity.getC_id() + "", essenceEntity.getType()+"");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        // The final entity is captured, so playback uses the entity bound by the setData call that
        // installed this listener.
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
                // The full picture list goes to the viewer, not the truncated three; the grid
                // keeps the original order, so a tap at position 1 opens the second picture.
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

        // The detail intent gets "ask" and the issatisfy value as returned, then type and c_id
        // converted to strings, the author name and avatar image.
        mHotterListItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = TzDetailActivity.newIntent(getContext(), "ask", essenceEntity.getIssatisfy(),
                        essenceEntity.getType()+"", essenceEntity.getC_id()+"",essenceEntity.getUname(),essenceEntity.getImage());
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Passes the author's numeric uid and this view's context to utils.turnToPersonPage.
     */
    private void skipToPersonPage(HotterEntity essenceEntity) {
        int uid = essenceEntity.getUid();
        utils.turnToPersonPage(uid, getContext());
    }
}
