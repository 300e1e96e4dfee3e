/*
 * Turns message fields into ContactsMessage_Model rows and saves them through ContactsMessageTab,
 * and prunes a room's stored messages by age. The receive handlers in this package call
 * saveMessage with an event code, the sender, the text and a room id. All numeric values are
 * stored as strings. getInstance lazily creates one shared instance, which keeps the context and
 * application from its first call.
 */
package com.yc.ai.group.db.save.msg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yc.ai.UILApplication;
import com.yc.ai.group.db.manager.ContactsMessageTab;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.model.MessageModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Description: 保存聊天记录
 */
public class SaveMsgUtils {
    /**
     * This field is public and static, so any code can read it or replace it. Later getInstance
     * calls ignore their context argument.
     */
    public static SaveMsgUtils instance;

    public SaveMsgUtils(Context context) {
        this.context = context;
        mApp= (UILApplication) context.getApplicationContext();
    }

    public static SaveMsgUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SaveMsgUtils(context);
        }
        return instance;
    }

    private static final String tag = SaveMsgUtils.class.getSimpleName();
    private Context context;
    private UILApplication mApp;
    // 保存一条聊天记录：类型，发送者，内容，本地地址，时间，房间号
    public void saveMessage(int event,int senderId,String title,String recvText,String times,int roomId){
        Log.e(tag,"event====="+event);
        ContactsMessage_Model cMsgModel=new ContactsMessage_Model();
        cMsgModel.setLocalUrl(recvText);
        cMsgModel.setMsg_content(title);
        cMsgModel.setMsg_from(Integer.toString(senderId));
        cMsgModel.setMsg_time(times);
        cMsgModel.setMsg_type(Integer.toString(event));
        cMsgModel.setRoomId(Integer.toString(roomId));
        ContactsMessageTab.getInstace(context).save_yc_contacts_message(cMsgModel);
    }
    // 同上，另外保存消息来源
    public void saveMessage(int event,int senderId,String title,String recvText,String times,int roomId,int msgSource){
        ContactsMessage_Model cMsgModel=new ContactsMessage_Model();
        cMsgModel.setLocalUrl(recvText);
        cMsgModel.setMsg_content(title);
        cMsgModel.setMsg_from(Integer.toString(senderId));
        cMsgModel.setMsg_time(times);
        cMsgModel.setMsg_type(Integer.toString(event));
        cMsgModel.setRoomId(Integer.toString(roomId));
        cMsgModel.setMsg_source(Integer.toString(msgSource));
        ContactsMessageTab.getInstace(context).save_yc_contacts_message(cMsgModel);

    }

    public void delMsgs(MessageModel msgModel){
        // Loads every stored message of the model's room. A null or empty result leaves the method
        // with nothing to do.
        List<ContactsMessage_Model> msgModels=ContactsMessageTab.getInstace(context).getAllRoomsContactsMessage(msgModel.getRoomId());
        if(msgModels!=null&&msgModels.size()>0) {
            for (int i = 0; i <msgModels.size() ; i++) {
                ContactsMessage_Model msgModel_item=msgModels.get(i);
                String msgTime=msgModel_item.getMsg_time();
                long strTime = 0;
                // Text longer than 12 characters is parsed as yyyy-MM-dd HH:mm:ss and converted to
                // epoch seconds. If that parse fails, strTime stays 0. Shorter text is read
                // directly as seconds: "1700000000" has 10 characters, so it takes the parseLong
                // path. Short text that is not numeric throws NumberFormatException, which nothing
                // here catches.
                if (!TextUtils.isEmpty(msgTime)) {
                    if (msgTime.length() > 12) {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            Date date = sdf.parse(msgTime);
                            strTime = date.getTime() / 1000;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        strTime = Long.parseLong(msgTime); // 转换成时间戳
                    }
                }
                String timediffs = strTime + "";
                long timelongss = System.currentTimeMillis() / 1000;
                // The age is in seconds. An empty time leaves strTime at 0, so the age equals the
                // current epoch seconds and always passes the limit below.
                long timelongdiff = timelongss - strTime;
                // 时间差超过五天
                 if (timelongdiff > 60 * 60 * 24*5) {
                     ContactsMessageTab.getInstace(context).delCurrentTimesMsg(timelongdiff + "");
                }
            }
        }
    }

}
