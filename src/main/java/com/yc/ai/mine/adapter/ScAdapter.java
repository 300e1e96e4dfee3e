/*
 * Binds a list of SCResult items to a ListView, giving each item one of three row layouts: a news
 * row, a question row or a post row. getItemViewType and getView both map the item's isDajiawen
 * flag and type to a layout. getView inflates the layout and its holder only when no recycled view
 * is passed in, then binds news rows itself and hands the other two to setAskData or setTzData.
 * Each bind also sets click listeners that open the reply, detail, image viewer, profile and share
 * screens and start voice playback. The shared field stock holds whichever item getItemViewType or
 * getView looked up last.
 */
package com.yc.ai.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.DateUtil;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.mine.jonres.SCResult;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.adapter.TzListGridViewAdapter;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.PlayAudioUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ScAdapter extends BaseAdapter {
    /**
     * Backing rows, replaced only through setData. Click listeners read this list again by
     * position, so a click sees whatever list is current when it happens.
     */
    private List<SCResult> list;
    private Activity context;
    private static final int ITEM_LAYOUT_TYPE_COUNT = 3;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final String TAG = "ScAdapter";
    private DisplayImageOptions options;
    /**
     * Shared scratch field: getItemViewType and getView each overwrite it with the item at the
     * position they are given, so it holds the last item looked up, not a value for any one row.
     */
    private SCResult stock;
    /**
     * Holds the grid adapter made by the most recent bind; each bind creates a new one, so this
     * refers to one row only.
     */
    private TzListGridViewAdapter sim_adapter;
    private AnimationDrawable playAni;
    private SpeexPlayer splayer = null;

    /**
     * Returns 4 so that the view types 1, 2 and 3 all lie below the count, since BaseAdapter
     * expects types from 0 to count minus one; no item maps to type 0.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Maps an item to a layout: isDajiawen equal to 1 overrides the type with 8. Then type 2 or 3
     * gives the news row, 8 gives the question row and any other value gives the post row. For
     * example, type 2 with isDajiawen 1 becomes 8 and yields TYPE_TWO, while type 4 with
     * isDajiawen 0 yields TYPE_THREE.
     */
    @Override
    public int getItemViewType(int position) {
        stock = list.get(position);
        int ask = stock.getIsDajiawen();
        int type = stock.getType();

        if (ask == 1) {
            type = 8;
        }

        return type == 2 ? TYPE_ONE : type == 3 ? TYPE_ONE : type == 8 ? TYPE_TWO : TYPE_THREE;
    }

    /**
     * Builds the image options before any row can be bound, because every avatar load passes
     * options.
     */
    public ScAdapter(Activity context, List<SCResult> lists) {
        this.context = context;
        this.list = lists;
        initOptions();

        playAni = (AnimationDrawable) context.getResources().getDrawable(
                R.anim.voice_from_icon);

    }

    /**
     * All three placeholder states show default_icon. Resetting before loading keeps a recycled
     * avatar from showing the previous row's picture while the new one loads, and RGB_565 uses two
     * bytes per pixel instead of four.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .showImageOnLoading(R.drawable.default_icon)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .build();
    }

    /**
     * Accepts any non-null list, an empty one included, and ignores null. It does not notify
     * observers, so the caller must call notifyDataSetChanged to redraw.
     */
    public void setData(List<SCResult> lists) {
        if (lists != null && lists.size() >= 0) {
            this.list = lists;
        }
    }

    /**
     * Reads the list directly, so a null list given to the constructor fails here; the size is
     * logged at error level on every call.
     */
    @Override
    public int getCount() {
        Log.e("list.size()", "" + list.size());
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Uses the position as the id, so ids do not stay the same when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns a row in three steps: inflate a layout and its holder for a new view, or take the
     * holder from a recycled view's tag, then bind the item. The tag can be cast by layout type
     * only because ListView passes back views with the same getItemViewType.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHoler holder = null;
        BaseViewHolder newsholder = null;
        AskViewHoler askholder = null;
        // The local type repeats the override to 8 from getItemViewType because setTzData needs
        // the item's type, chiefly to treat type 4 as a stock item.
        stock = list.get(position);
        int ask = stock.getIsDajiawen();
        int type = stock.getType();
        if (ask == 1) {
            type = 8;
        }
        // After the two switches below, exactly one of the three holder variables is non-null,
        // chosen by layoutType.
        int layoutType = getItemViewType(position);
        if (convertView == null) {
            switch (layoutType) {
                case TYPE_ONE:
                    newsholder = new BaseViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.hq_news_item, null);
                    newsholder.titleTv = (TextView) convertView
                            .findViewById(R.id.hq_news_item_title);
                    newsholder.createTimeTv = (TextView) convertView
                            .findViewById(R.id.hq_news_item_time);
                    newsholder.informationTv = (TextView) convertView
                            .findViewById(R.id.hq_news_item_content);

                    newsholder.commentTv = (TextView) convertView
                            .findViewById(R.id.hq_news_item_postnum);
                    newsholder.line1 = convertView.findViewById(R.id.line1);
                    newsholder.line2 = convertView.findViewById(R.id.line2);
                    // The divider choice is made once at inflation and kept by recycled rows,
                    // since binding never touches line1 or line2.
                    newsholder.line1.setVisibility(View.GONE);
                    newsholder.line2.setVisibility(View.VISIBLE);
                    convertView.setTag(newsholder);

                    break;
                case TYPE_TWO:

                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.find_question_item_new, null);
                    askholder = new AskViewHoler();
                    askholder.userLogo = (CircleImageView) convertView
                            .findViewById(R.id.tp_tz_user_logo_new);
                    askholder.userName = (TextView) convertView
                            .findViewById(R.id.tp_tz_user_name_new);
                    askholder.topic_tz_answer = (TextView) convertView
                            .findViewById(R.id.topic_tz_answer);


                    askholder.titleTv = (TextView) convertView
                            .findViewById(R.id.tv_answer);
                    askholder.createTimeTv = (TextView) convertView
                            .findViewById(R.id.tv_answer_time);
                    askholder.informationTv = (TextView) convertView
                            .findViewById(R.id.tv_answer_information);
                    askholder.answerNumTv=(TextView) convertView
                            .findViewById(R.id.topic_tz_answer_count);

                    askholder.tv_answer_picture_count = (TextView) convertView
                            .findViewById(R.id.tv_answer_picture_count);
                    askholder.ll_question = (LinearLayout) convertView
                            .findViewById(R.id.ll_question);
                    askholder.iv_tp_item_header_voice=(ImageView) convertView
                            .findViewById(R.id.iv_tp_item_header_voice);
                    askholder.mgv_tp_list_item_gridview = (MyGridView) convertView
                            .findViewById(R.id.mgv_tp_list_item_gridview);

                    askholder.voice_timer_new=(TextView) convertView
                            .findViewById(R.id.voice_timer_new);
                    askholder.ll_question_name = (LinearLayout) convertView
                            .findViewById(R.id.ll_question_name);
                    askholder.mAnswer=(LinearLayout) convertView
                            .findViewById(R.id.ll_ask_answer);
                    askholder.rl_voice_new=(RelativeLayout) convertView
                            .findViewById(R.id.rl_voice_new);

                    askholder.line1 = (LinearLayout) convertView.findViewById(R.id.line1);
                    askholder.line2 = convertView.findViewById(R.id.line2);
                    askholder.line1.setVisibility(View.GONE);
                    askholder.line2.setVisibility(View.VISIBLE);
                    convertView.setTag(askholder);

                    break;
                case TYPE_THREE:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.tp_tz_list_item_header, null);

                    holder = new ViewHoler();
                    holder.userLogo = (CircleImageView) convertView
                            .findViewById(R.id.header_tz_user_logo);
                    holder.stocktv = (TextView) convertView
                            .findViewById(R.id.header_stock_tv);
                    // This early stock look for type 4 is applied only on inflation; setTzData
                    // sets it again on every bind so that recycled rows follow their current type.
                    if (type == 4) {
                        holder.userLogo
                                .setImageResource(R.drawable.topic_stock_code_bg);
                        holder.stocktv.setVisibility(View.VISIBLE);
                    }
                    holder.userName = (TextView) convertView
                            .findViewById(R.id.header_tz_user_name);
                    holder.levelTv = (TextView) convertView
                            .findViewById(R.id.theme_level_tv);
                    holder.titleTv = (TextView) convertView
                            .findViewById(R.id.header_tz_title_tv);
                    holder.createTimeTv = (TextView) convertView
                            .findViewById(R.id.header_time_tv);
                    holder.informationTv = (TextView) convertView
                            .findViewById(R.id.header_tz_des_tv);
                    holder.commentNumTv = (TextView) convertView
                            .findViewById(R.id.stock_tz_commit_tv);
                    holder.viewNumTv = (TextView) convertView
                            .findViewById(R.id.stock_tz_view_tv);
                    holder.commentImg = (ImageView) convertView
                            .findViewById(R.id.findgold_item_comment);
                    holder.shareImg = (ImageView) convertView
                            .findViewById(R.id.findgold_item_share);
                    holder.sourceTv = (TextView) convertView
                            .findViewById(R.id.header_resource_tv);
                    holder.gridview = (MyGridView) convertView
                            .findViewById(R.id.tp_list_item_gridview);
                    holder.voiceImgImg = (ImageView) convertView
                            .findViewById(R.id.tp_item_header_voice);
                    holder.voiceLayout = (RelativeLayout) convertView
                            .findViewById(R.id.tp_voice_item_layout);
                    holder.duration = (TextView) convertView
                            .findViewById(R.id.tp_voice_time_tv);
                    holder.hotImg = (ImageView) convertView
                            .findViewById(R.id.hot_tz_tag_img);
                    holder.line2 = convertView.findViewById(R.id.line2);
                    holder.line2.setVisibility(View.VISIBLE);
                    convertView.setTag(holder);
                    break;

            }
        } else {
            // Each recycled view already carries the holder class that matches its layout type
            // from when it was inflated.
            switch (layoutType) {
                case TYPE_ONE:
                    newsholder = (BaseViewHolder) convertView.getTag();
                    break;
                case TYPE_TWO:
                    askholder = (AskViewHoler) convertView.getTag();
                    break;
                case TYPE_THREE:
                    holder = (ViewHoler) convertView.getTag();
                    break;

            }
        }
        switch (layoutType) {
            case TYPE_ONE:
                newsholder.titleTv.setText(stock.getTitle());
                // createtime is turned into a string and parsed back as a long, so a non-numeric
                // value throws NumberFormatException; 1234 becomes the text "1234" and then 1234L.
                String text = stock.getCreatetime() + "";
                newsholder.createTimeTv.setText(DateUtil.getTimestampWrap(Long
                        .parseLong(text)));
                newsholder.informationTv.setText(stock.getContent());
                // Shows the reply count after a fixed label, so 7 replies gives "评论7".
                newsholder.commentTv.setText("评论" + stock.getReplies());

                break;
            case TYPE_TWO:
                setAskData(askholder, position, stock);
                break;
            case TYPE_THREE:
                setTzData(holder, position, stock, type);
                break;

        }
        return convertView;
    }

    /**
     * Opens the member's profile; post rows use this for both avatar and name clicks.
     */
    private void skipToPersonPage(SCResult stock) {
        // 个人主页uid为成员的id，而不是帖子的id
        int uid = stock.getUid();
        // 传个人主页
        utils.turnToPersonPage(uid, context);
    }

    /**
     * Fills a question row with author, relative time, voice length, answer count, avatar, up to
     * three pictures, voice controls and linked subject text. It also replaces every listener so
     * each one acts on this row's item.
     */
    private void setAskData(AskViewHoler holder, final int position, final SCResult entity) {
        holder.userName.setText(entity.getUname());
        holder.createTimeTv.setText(utils.getDistanceTime(entity
                .getCreatetime() + ""));
        holder.voice_timer_new.setText(entity.getSingtime() + "’’");
        holder.answerNumTv.setText("答 " + entity.getReplies());
        holder.answerNumTv.setVisibility(View.VISIBLE);

        // An empty image falls back to the default icon instead of a load, so a recycled avatar
        // does not keep the prior row's image.
        if(!TextUtils.isEmpty(entity.getImage())){
            ImageUtils.setUniversalImage(context,
                    entity.getImage(),
                    holder.userLogo, options);
        } else {
            holder.userLogo.setImageResource(R.drawable.default_icon);
        }

        List<String> pics = entity.getPic();

        // Logs the picture count, with 0 when the list is null.
        Log.e(TAG, "" + (pics != null ? pics.size() : 0));
        // At most three pictures are shown: subList gives a view of the first three, so an item
        // with 5 pictures shows 3.
        if (pics != null && pics.size() > 0) {
            if (pics.size() > 3) {
                pics = pics.subList(0, 3);
            }
            sim_adapter = new TzListGridViewAdapter(context, pics, null,
                    holder.mgv_tp_list_item_gridview);
            holder.mgv_tp_list_item_gridview.setAdapter(sim_adapter);

            holder.mgv_tp_list_item_gridview.setVisibility(View.VISIBLE);
        } else {
            // Clearing the adapter and hiding the grid keeps a recycled row from showing the
            // previous item's pictures.
            holder.mgv_tp_list_item_gridview.setAdapter(null);
            holder.mgv_tp_list_item_gridview.setVisibility(View.GONE);
        }

        final String audioString = entity.getSing();

        // The voice icon and its layout appear only for a non-empty sing value; the length text is
        // set either way.
        if (audioString != null && !audioString.equals("")) {

            holder.iv_tp_item_header_voice.setVisibility(View.VISIBLE);
            holder.rl_voice_new
                    .setVisibility(View.VISIBLE);
        } else {
            holder.iv_tp_item_header_voice.setVisibility(View.GONE);
            holder.rl_voice_new
                    .setVisibility(View.GONE);
        }

        // Listeners are set on every bind so that a recycled row does not keep a listener tied to
        // an earlier item.
        holder.ll_question.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the reply screen in ask mode with the item's c_id and type passed as
                // strings.
                Intent intent = ReleaseActivity.startAction(context,
                        "ask",
                        entity.getC_id() + "",
                        entity.getType() + "");
                context.startActivity(intent);

            }
        });
        holder.ll_question_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                utils.turnToPersonPage(entity.getUid(), context);

            }
        });
        holder.mAnswer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the detail screen in ask mode, passing the satisfaction flag, type, c_id,
                // and the author's name and image.
                Intent intent = TzDetailActivity.newIntent(context,
                        "ask",
                        entity.getIssatisfy(),
                        entity.getType() + "", entity.getC_id() + "",
                        entity.getUname(),
                        entity.getImage());
                context.startActivity(intent);

            }
        });

        holder.rl_voice_new.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playAudio(audioString);

            }

            private void playAudio(String audioString) {

                // Checks again because the listener holds the string captured at bind time.
                if (audioString == null || audioString.equals("")) {
                    return;
                }

                // Looks the item up by position when clicked rather than using entity, then stores
                // the voice icon on it before passing both to PlayAudioUtils.
                SCResult question = list.get(position);
                question.setImg(holder.iv_tp_item_header_voice);
                PlayAudioUtils.initPlayAudio(question, holder.iv_tp_item_header_voice);

            }
        });

        holder.mgv_tp_list_item_gridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int pos, long arg3) {

                        ArrayList<String> picpaths = new ArrayList<String>();

                        // The viewer gets the full picture list, not just the three shown, and the
                        // tapped index still matches: with 5 pictures, tapping the second passes
                        // all 5 with position 1.
                        picpaths.addAll(list.get(position).getPic());

                        Intent intent = new Intent(context, MyImageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putStringArrayListExtra("data", picpaths);
                        intent.putExtra("position", pos);

                        context.startActivity(intent);
                    }
                });
        TopicEmoParser.getInstance(context).parserEmoCharSequence(entity.getSubject());
        holder.informationTv.setText(TopicEmoParser.getInstance(context)
                .parserEmoCharSequence(entity.getSubject()));
        // TopicPattern.position is static and shared by every row, so it is set to 0 before each
        // text is linked.
        TopicPattern.position = 0;
        // Mentions are linked only when both stock codes and friends are present; otherwise the
        // text keeps only its emoticons.
        if (entity.getStockscode() != null && entity.getFriends() != null) {
            TopicPattern.extractMention2LinkForSubject(holder.informationTv,
                    entity.getStockscode(), entity.getFriends());
        }
        // Runs last so it acts on the text after emoticons and links have been applied.
        utils.stripUnderlines(holder.informationTv);
        LogUtils.d(TAG, "stockCode = " + entity.getStockscode() + ", friends = "
                + entity.getFriends());

    }

    /**
     * Same binding as the news branch inside getView: title, timestamp parsed from createtime,
     * content and reply label.
     */
    private void setNewsData(BaseViewHolder holder, int position, SCResult info) {
        holder.titleTv.setText(info.getTitle());
        String text = info.getCreatetime() + "";
        holder.createTimeTv.setText(DateUtil.getTimestampWrap(Long
                .parseLong(text)));
        holder.informationTv.setText(info.getContent());
        holder.commentTv.setText("评论" + info.getReplies());
    }

    /**
     * Fills a post row. The type comes from getView, with 8 for questions, and it decides stock
     * handling; reply and view counts pass through turnNumToTenThousand before display.
     */
    private void setTzData(ViewHoler holder, int position, SCResult stock, int type) {
        holder.titleTv.setText(stock.getTitle());
        // Time is formatted by utils.getDistanceTime, whereas news rows use DateUtil.
        String time = utils.getDistanceTime(stock.getCreatetime() + "");
        holder.createTimeTv.setText(time);
        String reply = utils.turnNumToTenThousand(stock.getReplies());
        String view = utils.turnNumToTenThousand(stock.getViews());
        holder.commentNumTv.setText(reply);
        // The hot tag appears only above 50 replies: 51 shows it, 50 does not.
        if (stock.getReplies() > 50) {
            holder.hotImg.setVisibility(View.VISIBLE);
        } else {
            holder.hotImg.setVisibility(View.GONE);
        }

        String image = stock.getImage();
        // Starts an avatar load from the formatted path; the branch further down may cancel or
        // replace it, so the final image depends on type and URL.
        ImageLoader
                .getInstance()
                .displayImage(ImagePathUtils.formatImageUrlPath(image),
                        holder.userLogo, options);
        holder.viewNumTv.setText(view);
        holder.userName.setText(stock.getUname());
        // Level text is the yxl_list string resource followed by effect.
        holder.levelTv.setText(context.getResources().getString(R.string.yxl_list) + stock.getEffect());
        String infoStr = "";
        // Stock items (type 4) show content; other posts show subject.
        if (type == 4) {
            infoStr = stock.getContent();
        } else {
            infoStr = stock.getSubject();
        }
        holder.sourceTv.setText(stock.getSource());

        List<String> pics = stock.getPic();

        if (pics != null && pics.size() > 0) {
            if (pics.size() > 3) {
                pics = pics.subList(0, 3);
            }
            sim_adapter = new TzListGridViewAdapter(context, pics, null,
                    holder.gridview);

            holder.gridview.setAdapter(sim_adapter);
        } else {
            // With no pictures the grid adapter is cleared, but its visibility is left as it was.
            sim_adapter = null;
            holder.gridview.setAdapter(null);

        }

        final String audioString = stock.getSing();
        if (audioString != null && !audioString.equals("")) {
            holder.voiceLayout.setVisibility(View.VISIBLE);

            // Voice length is shown with a ’’ suffix, so 12 becomes "12’’".
            holder.duration.setText(stock.getSingtime() + "’’");

        } else {
            holder.voiceLayout.setVisibility(View.GONE);
        }

        TopicEmoParser.getInstance(context).parserEmoCharSequence(infoStr);
        holder.informationTv.setText(TopicEmoParser.getInstance(context)
                .parserEmoCharSequence(infoStr));
        TopicPattern.position = 0;
        // Unlike the question row, patterns are applied here whether or not stock codes and
        // friends are null.
        TopicPattern.patternTextView(context, holder.informationTv,
                stock.getStockscode(), stock.getFriends());
        utils.stripUnderlines(holder.informationTv);
        String userImg = stock.getImage();
        // 类型为4时显示股票代码（复用的行也要按类型显示或隐藏）
        holder.stocktv.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        // For stock items the load started above is cancelled first, since it could otherwise
        // finish later and replace the stock background.
        if (type == 4) {
            Log.d("tag", "stock.getStock_code()====" + stock.getStock_code());
            holder.stocktv.setText(stock.getStock_code());
            ImageLoader.getInstance().cancelDisplayTask(holder.userLogo);
            holder.userLogo.setImageResource(R.drawable.topic_stock_code_bg);
        } else if (userImg != null && !userImg.equals("")
                && userImg.contains("http")) {
            ImageUtils.setUniversalImage(context, userImg,
                    holder.userLogo, options);
        } else {
            holder.userLogo.setImageResource(R.drawable.default_icon);
        }

        holder.gridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view,
                                            int pos, long arg64) {

                        ArrayList<String> picpaths = new ArrayList<String>();

                        picpaths.addAll(list.get(position).getPic());

                        Intent intent = new Intent(context, MyImageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putStringArrayListExtra("data", picpaths);
                        intent.putExtra("position", pos);

                        context.startActivity(intent);
                    }
                });


        final int position1 = position;
        holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the question row, the item is read by position when clicked and given the
                // voice icon before playback.
                SCResult question = list.get(position);
                question.setImg(holder.voiceImgImg);
                PlayAudioUtils.initPlayAudio(question,holder.voiceImgImg);
            }
        });
        // Both the avatar and the name open the member's profile.
        holder.userLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skipToPersonPage(list.get(position1));
            }
        });
        holder.userName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skipToPersonPage(list.get(position1));

            }
        });
        holder.commentImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the reply screen with an empty mode string; setFlags replaces any flags on
                // the returned intent with FLAG_ACTIVITY_NEW_TASK.
                Intent intent = ReleaseActivity.startAction(context,
                        "", list
                                .get(position).getC_id()
                                + "", list.get(position).getType() + "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.shareImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shares the current item, passing its type as a string followed by an empty
                // string and 0.
                SCResult tz = (list.get(position));
                utils.postShare(tz, tz.getType() + "", "",
                        0, context);
            }
        });
    }

    /**
     * Holder for news rows and base class of the other two holders.
     */
    private class BaseViewHolder {
        TextView titleTv, createTimeTv, commentTv;
        TextView informationTv;
        private View line1, line2;
    }

    /**
     * Redeclares createTimeTv, titleTv, informationTv, line1 and line2, hiding BaseViewHolder's
     * fields of those names. Access through an AskViewHoler reference uses these, and the
     * inherited ones stay null.
     */
    private class AskViewHoler extends BaseViewHolder {
        private TextView userName, createTimeTv, topic_tz_answer;
        private TextView answerNumTv, tv_answer_picture_count, titleTv,
                informationTv;
        private CircleImageView userLogo;
        private MyGridView mgv_tp_list_item_gridview;
        private ImageView iv_tp_item_header_voice;
        private LinearLayout ll_question, ll_question_name;
        private TextView voice_timer_new;
        private LinearLayout mAnswer;
        private RelativeLayout rl_voice_new;
        private View line2;
        private LinearLayout line1;
    }

    /**
     * Hides BaseViewHolder's createTimeTv and line2 but inherits titleTv and informationTv, which
     * getView fills and setTzData reads.
     */
    private class ViewHoler extends BaseViewHolder {
        private TextView userName, levelTv, createTimeTv, stocktv;
        private TextView sourceTv, commentNumTv, viewNumTv;
        private CircleImageView userLogo;
        private MyGridView gridview;
        private ImageView voiceImgImg;
        private RelativeLayout voiceLayout;
        private TextView duration;
        private ImageView commentImg, hotImg, shareImg;
        private View line2;
    }


}
