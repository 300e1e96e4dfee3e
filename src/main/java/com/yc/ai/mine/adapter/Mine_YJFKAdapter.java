/*
 * Binds a list of feedback entries to rows that show the feedback text, a date, an optional reply
 * and an optional voice clip. getView reuses row views through a ViewHolder kept in each view's
 * tag. It resets every field on each bind, so a recycled row carries nothing over from the entry
 * it showed before. The voice field packs a clip location and a duration separated by '#'. Tapping
 * the voice area calls playVoice, which plays the clip from external storage or downloads it first
 * and plays it once the download reports success.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.net.HttpDownloadFile;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.mine.jonres.Mine_YJFK_List;

import java.io.File;
import java.util.List;

public class Mine_YJFKAdapter extends BaseAdapter {
    private Context context;
    private List<Mine_YJFK_List> items;
    private LayoutInflater inflater;
    /**
     * Root of external storage; together with databasePath it forms the folder where voice clips
     * are saved.
     */
    private String SDCard_RootRir = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    private String databasePath = "/yc/send_voice/";
    protected String tag = "Mine_YJFKAdapter";

    public Mine_YJFKAdapter(List<Mine_YJFK_List> item, Context context) {
        this.items = item;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returning false here and in isEnabled makes every row non-selectable, so the list draws no
     * press state for rows and only the voice area's own click listener reacts to taps.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position in that case.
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

    private void playVoice(String url, ViewHolder holder) {
        // Creates the voice folder on first use; mkdirs also creates any missing parent folders.
        File file = new File(SDCard_RootRir + databasePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file name is the current time in milliseconds followed by "voice.spx", placed inside
        // the voice folder.
        String voiceFilePath = SDCard_RootRir + databasePath
                + System.currentTimeMillis() + "voice.spx";
        File voiceFile = new File(voiceFilePath);
        if (voiceFile.exists()) {
            AudioPlayerHandler.getInstance().startPlay(voiceFilePath);
            // 文件存在播放
        } else {
            // Turns off HTTP keep-alive for the whole process before the download, so connections
            // are not reused.
            System.setProperty("http.keepAlive", "false");
            HttpUtils httpUtils = new HttpUtils();
            // The result arrives through the callback; on success the path handed to onSucceed is
            // passed to the shared AudioPlayerHandler for playback.
            HttpDownloadFile.downloadFile(url, voiceFilePath,
                    new HttpDownloadFile.onDownLoadResult() {

                        @Override
                        public void onSucceed(String fileName) {
                            AudioPlayerHandler.getInstance().startPlay(fileName);
                        }

                        @Override
                        public void onFail(String errorMessag) {

                        }
                    });
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Mine_YJFK_List item = items.get(position);
        final ViewHolder holder;
        // Only a freshly inflated row looks up its child views; a recycled row gets them back from
        // the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mine_yjfk_listadapter, null);

            holder.rl_message_voice = (RelativeLayout) convertView
                    .findViewById(R.id.message_voice_right);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.tv_yjfk = (TextView) convertView
                    .findViewById(R.id.tv_yjfk_content);
            holder.tv_voice_times = (TextView) convertView
                    .findViewById(R.id.tv_voice_right);
            holder.tv_recv = (TextView) convertView
                    .findViewById(R.id.yjfk_recv);
            // The reply and voice views start hidden; the binding below shows each one only when
            // the entry has that data.
            holder.tv_recv.setVisibility(View.GONE);
            holder.rl_message_voice.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String content = item.getContent();
        if (!TextUtils.isEmpty(content)) {
            holder.tv_yjfk.setText(content);
            holder.tv_yjfk.setVisibility(View.VISIBLE);
        } else {
            holder.tv_yjfk.setVisibility(View.GONE);
        }

        String sing = item.getSing();
        if (!TextUtils.isEmpty(sing)) {
            holder.rl_message_voice.setVisibility(View.VISIBLE);
            // For "clip.spx#8" the first part is the clip location and the label reads 8''. A
            // value with no '#', or with nothing after it such as "clip.spx#", splits into one
            // element because trailing empty strings are dropped, so it takes the else branch.
            String[] voices = sing.split("#");
            if (voices.length > 1) {
                final String voice = voices[0];
                String times = voices[1];
                // The listener is replaced on every bind so that a recycled row plays the clip of
                // its current entry, not the clip of the entry it showed earlier.
                holder.rl_message_voice.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The enter and exit trace calls bracket the click handler and are kept as
                        // a pair around the work.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        playVoice(voice,holder);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                holder.tv_voice_times.setText(times + "''");
            } else {
                // No duration part: the label is cleared so a recycled row shows no old duration.
                final String voice = voices[0];
                holder.tv_voice_times.setText("");
                holder.rl_message_voice.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        playVoice(voice,holder);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        } else {
            holder.rl_message_voice.setVisibility(View.GONE);
        }

        String time = item.getAdd_time();
        if (!TextUtils.isEmpty(time)) {
            // Only the characters from index 5 up to, but not including, index 10 of the string
            // getStrTimes builds are shown; that string must be at least 10 characters long or
            // substring throws.
            String sub_time = StringUtil.getStrTimes(time).substring(5, 10);
            holder.date.setText(sub_time);
        } else {
            // Cleared so that a recycled row shows no date from an earlier entry.
            holder.date.setText("");
        }

        String recv_content = item.getReview();
        if (!TextUtils.isEmpty(recv_content)) {
            holder.tv_recv.setVisibility(View.VISIBLE);
            holder.tv_recv.setText(recv_content);
        } else {
            holder.tv_recv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds a row's child views so findViewById runs once per inflated row; one instance is stored
     * in each row's tag.
     */
    private class ViewHolder {
        private RelativeLayout rl_message_voice;
        private TextView date;
        private TextView tv_yjfk;
        private TextView tv_voice_times;
        private TextView tv_recv;
    }

}
