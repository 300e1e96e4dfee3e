/*
 * Binds a list of QF_MessageModel records to rows built from the qz_group_assistant_details
 * layout, reusing rows through a ViewHolder kept as each row view's tag. getView fills the time,
 * receiver count and receiver names, then uses the record's numeric event to pick one of three
 * content views: converted text, an image from a local path or a server thumbnail, or a voice bar.
 * Each row's send button rebuilds the receivers from the comma-separated id and name strings and
 * hands them to QF_ChatAcitivity through the application object. Voice taps go to playVoice, which
 * plays a local file or downloads one first and then plays it.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.net.HttpDownloadFile;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.activity.qf.QF_ChatAcitivity;
import com.yc.ai.group.model.QF_MessageModel;
import com.yc.ai.group.utils.BitMapUtils;
import com.yc.ai.group.utils.chat.ChatPubMethod;
import com.yc.ai.topic.entity.SelectedEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//群消息发送列表的适配器

public class QFAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference; getCount treats null as empty, while getItem and getView
     * read it by position.
     */
    private List<QF_MessageModel> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * External storage root, read once per adapter; playVoice builds new voice download paths
     * beneath it.
     */
    private String SDCard_RootRir = Environment.getExternalStorageDirectory().getAbsolutePath();

    protected static final String tag = "QFAdapter";


    /**
     * The context given here is also used to start QF_ChatAcitivity and is passed to the face,
     * image and chat helpers.
     */
    public QFAdapter(List<QF_MessageModel> item, Context context) {

        this.items = item;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount() {
        LogUtils.d("QFAdapter", "count = " + (items == null ? 0 : items.size()));
        // A null list reports zero rows, so the adapter can be built before any data is set.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is the position itself, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Item and holder are final because the click listeners created below capture them.
        final QF_MessageModel item = items.get(position);
        final ViewHolder holder;
        // Only a freshly inflated row looks up its child views; recycled rows take them from the
        // holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.qz_group_assistant_details, null);
            holder.message_voice_right = (RelativeLayout) convertView.findViewById(R.id.message_voice_right);
            holder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
            holder.receiver_number = (TextView) convertView.findViewById(R.id.receiver_number);
            holder.tv_voice_times = (TextView) convertView.findViewById(R.id.tv_voice_right);
            holder.receiver_name = (TextView) convertView.findViewById(R.id.receiver_name);
            holder.tv_qz_group_content = (TextView) convertView.findViewById(R.id.tv_qz_group_content3);
            holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
            holder.send = (TextView) convertView.findViewById(R.id.send);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // A new list on every bind, so each row's send listener keeps its own receivers.
        final List<SelectedEntity> lists = new ArrayList<SelectedEntity>();
        String receiverId = item.getReceiverId();
        String name = item.getReceiverName();
        if(!TextUtils.isEmpty(receiverId)){
            String[] ids = receiverId.split(",");
            String[] names = name.split(",");
            // For ids "a,b" and names "x,y" this builds a/x and b/y; names beyond the id count are
            // skipped by the size check, and missing names leave that entity's name unset.
            if(ids.length>1){
                for (int i = 0; i < ids.length; i++) {
                    SelectedEntity selectedEntity = new SelectedEntity();
                    String id = ids[i];
                    selectedEntity.setCodeStr(id);
                    lists.add(selectedEntity);
                }
                for (int i = 0; i < names.length; i++) {
                    if(i < lists.size()){
                        SelectedEntity selectedEntity = lists.get(i);
                        String  nameStr= names[i];
                        selectedEntity.setNameStr(nameStr);
                    }
                }
            }else if(ids.length ==1 ){
                // With one id, the whole id and name strings are used unsplit; an id string of
                // only commas splits to zero parts, so neither branch runs and the list stays
                // empty.
                SelectedEntity selectedEntity = new SelectedEntity();
                selectedEntity.setCodeStr(receiverId);
                selectedEntity.setNameStr(name);
                lists.add(selectedEntity);
            }
        }
        //再次群发
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                // The receivers travel through the application singleton rather than the intent,
                // so they are set before startActivity; NEW_TASK lets the start work from a
                // non-activity context.
                Intent intent = new Intent(context,QF_ChatAcitivity.class);
                UILApplication.getInstance().setLists(lists);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Each header field is filled when present and hidden when empty, so a recycled row shows
        // no stale value.
        String time = item.getTime();    //群发消息的时间
        if (!TextUtils.isEmpty(time)) {
            holder.msg_time.setText(time);
            holder.msg_time.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(time)){
                holder.msg_time.setVisibility(View.GONE);
            }
        }
        String receiverNum = item.getReceiverNum();    //群消息接收人数
        Log.e("receiverNum",receiverNum+"");
        if (!TextUtils.isEmpty(receiverNum)) {
            // A count of "3" is shown as "3位收件人".
            holder.receiver_number.setText(receiverNum+"位收件人");
            holder.receiver_number.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(receiverNum)){
                holder.receiver_number.setVisibility(View.GONE);
            }
        }
        String receiverName = item.getReceiverName();    //群消息发送联系人
        if (!TextUtils.isEmpty(receiverName)) {
            holder.receiver_name.setText(receiverName);
            holder.receiver_name.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(receiverName)){
                holder.receiver_name.setVisibility(View.GONE);
            }
        }
        String event = item.getEvent();    //群发消息发送的消息类型

        // A code outside 2001 to 2004 matches no branch below, so the content views keep the
        // visibility the recycled row last had.
        int eventType = Integer.parseInt(event);

        if(2001 == eventType || 2004 == eventType){

            LogUtils.d("QFAdapter", "SEND_TEXT");

            // Every branch sets the visibility of all three content views, so a recycled row of
            // another type shows only this type's view.
            holder.message_voice_right.setVisibility(View.GONE);
            holder.iv_content.setVisibility(View.GONE);
            holder.tv_qz_group_content.setVisibility(View.VISIBLE);
            String data = item.getData();

            if (!TextUtils.isEmpty(data)) {
                // Text is appended below, so it must be cleared first or a recycled
                // row would show old text ahead of the new one.
                holder.tv_qz_group_content.setText("");   //首先去掉原有的内容

                LogUtils.e(tag,data);

                // The text (a face message's too) is converted whole, so its commas stay.
                final String[] split_faces = new String[] { data };
                for (int i = 0; i < split_faces.length; i++) {
                    // The face helper turns emoticon codes in the text into image spans before
                    // they are appended.
                    SpannableString expressionString = FaceConversionUtil.getInstace().getExpressionString(context, split_faces[i]);
                    holder.tv_qz_group_content.append(expressionString);
                }

            } else {
                holder.tv_qz_group_content.setVisibility(View.GONE);
            }

        } else if (2002 == eventType) {
            holder.message_voice_right.setVisibility(View.GONE);
            holder.iv_content.setVisibility(View.VISIBLE);
            holder.tv_qz_group_content.setVisibility(View.GONE);

            final String localUrl = item.getLocalUrl();

            // A local path is decoded and shown directly, and a tap hands that path to
            // ChatPubMethod.jumpNextViewShowPic.
            if (!TextUtils.isEmpty(localUrl)) {

                Bitmap bitMap = BitMapUtils.decodeBitmap(localUrl);
                if (bitMap != null) {
                    holder.iv_content.setImageBitmap(bitMap);
                }


                holder.iv_content.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        ChatPubMethod.getInstance(context).jumpNextViewShowPic(localUrl);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

            } else {

                // Listener and drawable are cleared first, so a recycled row neither shows the old
                // picture nor opens the old path while the server image loads.
                holder.iv_content.setOnClickListener(null);
                holder.iv_content.setImageDrawable(null);
                String data = item.getData();
                if (!TextUtils.isEmpty(data)) {
                    String[] urls = data.split("#");

                    // Only the part before the first "#" is used, with a fixed suffix: for "u#x"
                    // the request is "u0_80x80_p.png"; data without a "#" loads nothing.
                    if (urls.length > 1) {
                        String url = urls[0];
                        ChatPubMethod.getInstance(context).loadImageToService(url + 0 + "_" + 80 + "x" + 80 + "_" + 'p' + ".png", holder.iv_content);
                    }
                }

            }

        } else if (2003 == eventType) {
            holder.message_voice_right.setVisibility(View.VISIBLE);
            holder.iv_content.setVisibility(View.GONE);
            holder.tv_qz_group_content.setVisibility(View.GONE);

            // The data string carries the remote voice url and an optional duration; the local
            // path is passed on so playVoice can skip the download.
            final String sing = item.getData();

            //文件路径
            final String localUrl = item.getLocalUrl();

            if (!TextUtils.isEmpty(sing)) {
                holder.message_voice_right.setVisibility(View.VISIBLE);
                String[] voices = sing.split("#");

                // Voice data is "url#seconds". For "v#5" the row shows 5'' and plays v. Without a
                // duration part, only the url is used and the duration text is cleared.
                if (voices.length > 1) {

                    final String voice = voices[0];
                    String time2 = voices[1];
                    // The listener captures holder, voice and localUrl, so each bind replaces
                    // whatever target the recycled row had.
                    holder.message_voice_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            playVoice(voice, localUrl, holder);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    holder.tv_voice_times.setText(time2 + "''");


                } else {
                    final String voice = voices[0];
                    holder.tv_voice_times.setText("");
                    holder.message_voice_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            playVoice(voice, localUrl, holder);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

            } else {
                // With no voice data the whole voice bar is hidden.
                holder.message_voice_right.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Plays a voice message from a file path, downloading the url in voice to that path first when
     * no file is there.
     */
    private void playVoice(final String voice, String localUrl, ViewHolder holder) {

        // 判断本地是否存在 ,存在直接播放 , 不存在去下载
        // Without a local path the voice is downloaded to a new file under /yc/recv_voice/.
        final String voiceFilePath = TextUtils.isEmpty(localUrl)
                ? SDCard_RootRir + "/yc/recv_voice/" + System.currentTimeMillis() + "voice.spx" : localUrl;
        Log.e(tag,"voiceFilePath==="+localUrl);

        // A given local path that no longer exists is reused as the download target, so the file
        // is fetched again to the same place.
        File localFile = new File(voiceFilePath);
        if (localFile.exists()) {
            AudioPlayerHandler.getInstance().startPlay(voiceFilePath);

        } else {

            // Turns off HTTP keep-alive for the whole process through the system property before
            // downloading.
            System.setProperty("http.keepAlive", "false");
            HttpUtils httpUtils = new HttpUtils(8000);
            // On success the path handed to the callback is played; on failure nothing is played
            // and no message is shown.
            HttpDownloadFile.downloadFile(voice, voiceFilePath, new HttpDownloadFile.onDownLoadResult() {
                public void onSucceed(String path) {
                    AudioPlayerHandler.getInstance().startPlay(path);
                }

                public void onFail(String strMsg) {
                }
            });


        }
    }

    class DataSource {
        private String strNames;
        private String ids;
    }

    /**
     * Child views of one row, filled once at inflate time and kept as the row view's tag.
     */
    private class ViewHolder {

        public ViewHolder() {
            super();
        }

        private TextView tv_voice_times;
        private RelativeLayout message_voice_right;
        private TextView tv_qz_group_content;
        private TextView msg_time;
        private TextView receiver_number;
        private TextView receiver_name;

        private ImageView iv_content ;
        private TextView send;

    }

}
