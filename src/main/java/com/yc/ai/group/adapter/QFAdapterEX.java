/*
 * Binds QF_MessageModel rows into the qz_group_assistant_details layout, filling the header fields
 * itself and handing the per-type content to QFAdapterUtils: events 2001 and 2004 go to
 * showTextMsg, 2002 to showPicMsg and 2003 to showVoiceMsg. After that, getView rebuilds the
 * resend receivers from the comma-separated id and name strings and wires the send button to open
 * QF_ChatAcitivity with that list placed on the application object. The ViewHolder is public,
 * which lets QFAdapterUtils receive it and set its views.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.group.activity.qf.QF_ChatAcitivity;
import com.yc.ai.group.model.QF_MessageModel;
import com.yc.ai.group.utils.qf.QFAdapterUtils;
import com.yc.ai.topic.entity.SelectedEntity;

import java.util.ArrayList;
import java.util.List;

public class QFAdapterEX extends BaseAdapter {
    /**
     * Backing list, held by reference; a null list counts as empty in getCount only.
     */
    private List<QF_MessageModel> items;
    private Context context;
    private LayoutInflater inflater;
    private String SDCard_RootRir = Environment.getExternalStorageDirectory().getAbsolutePath();


    /**
     * The context is kept for the helper lookups and for starting QF_ChatAcitivity from the send
     * button.
     */
    public QFAdapterEX(List<QF_MessageModel> item, Context context) {

        this.items = item;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // Zero rows while the list is null.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is the position, so it shifts when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Neither item nor holder is captured by a listener here; only lists is, so only it is
        // final.
        QF_MessageModel item = items.get(position);
        ViewHolder holder;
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

        // A fresh list per bind, so the send listener of each row keeps its own receivers.
        final List<SelectedEntity> lists = new ArrayList<SelectedEntity>();
        String receiverId = item.getReceiverId();
        String name = item.getReceiverName();
        String num = item.getReceiverNum();
        // Views are set when the value is present, and cleared or hidden when it is empty so a
        // recycled row does not keep its previous values.
        if(!TextUtils.isEmpty(num)){
            holder.receiver_number.setVisibility(View.VISIBLE);
            // A count of "5" is shown as "5位联系人".
            holder.receiver_number.setText(num+"位联系人");
        } else {
            holder.receiver_number.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(name)){
            // The name view stays visible when blank; only its text is emptied.
            holder.receiver_name.setText(name);
        } else {
            holder.receiver_name.setText("");
        }
        String times= item.getTime();
        if(!TextUtils.isEmpty(times)){
            holder.msg_time.setVisibility(View.VISIBLE);
            holder.msg_time.setText(times);
        } else {
            holder.msg_time.setVisibility(View.GONE);
        }
        String event = item.getEvent();
        // An empty event, or any code other than 2001 to 2004, skips the helpers, so the content
        // views keep what the recycled row last had.
        if(!TextUtils.isEmpty(event)){
            int intEvent = Integer.parseInt(event);
            if(2001 == intEvent  || 2004 == intEvent){
                // The helper is looked up by context on each call and sets the holder's content
                // views from the model.
                QFAdapterUtils.getInstance(context).showTextMsg(holder,item);
            }else if (2002 == intEvent) {
                QFAdapterUtils.getInstance(context).showPicMsg(holder,item);
            }else if (2003 == intEvent) {
                QFAdapterUtils.getInstance(context).showVoiceMsg(holder,item);
            }
        }

        if(!TextUtils.isEmpty(receiverId)){
            String[] ids = receiverId.split(",");
            // Name is split only when there is a receiver id; an empty name gives no names.
            String[] names = TextUtils.isEmpty(name) ? new String[0] : name.split(",");
            if(ids.length>1){
                // This loop runs over the ids, so every receiver id gets an entity even when
                // the names are fewer.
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
                // With one id, the whole id and name strings are used as they are; an id string of
                // only commas gives no parts and an empty list.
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
                // The receivers are placed on the application singleton before the activity
                // starts, since the intent carries no extras; NEW_TASK allows the start from a
                // non-activity context.
                Intent intent = new Intent(context,QF_ChatAcitivity.class);
                UILApplication.getInstance().setLists(lists);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Public, with public fields, so QFAdapterUtils can fill these views directly.
     */
    public class ViewHolder {
        public ViewHolder() {
            super();
        }

        public TextView tv_voice_times;
        public RelativeLayout message_voice_right;
        public TextView tv_qz_group_content;
        public TextView msg_time;
        public TextView receiver_number;
        public TextView receiver_name;
        public ImageView iv_content ;
        public TextView send;
    }
}
