/*
 * Stores voice messages and later attaches mark ids to stored voice messages. saveVoiceMsg
 * downloads the audio named before the first "#" of the message data into a folder on external
 * storage. Only when that download succeeds is the message stored, as type 5 when the current user
 * sent it or type 6 otherwise. The sender-mark update and the unread-count step do not wait for
 * the download. saveAddMarkMsg finds the newest stored voice message of type 5 or 6 in the room
 * and appends the incoming id to its content. It then sets its type to 13 or 14 and updates its
 * time.
 */
package com.yc.ai.group.db.save.msg;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.yc.ai.UILApplication;
import com.yc.ai.common.net.HttpDownloadFile;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.db.manager.ContactsMessageTab;
import com.yc.ai.group.db.manager.SLMsgTab;
import com.yc.ai.group.db.save.mine.MineTalkUnReadMsg;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.model.SLMarkModel;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.group.utils.savesl_mark.SaveSLMarkUtils;

import java.io.File;
import java.util.List;

public class SaveVoiceMsg {
    private static final String tag = "SaveVoiceMsg";
    /**
     * Built by the first getInstance call; later calls return it regardless of the context they
     * pass.
     */
    private static SaveVoiceMsg instance;
    private UILApplication mApp;
    private Context context;

    public SaveVoiceMsg(Context mContext){
        this.context = mContext;
        this.mApp = (UILApplication) context.getApplicationContext();
    }
    public static SaveVoiceMsg getInstance(Context mContext) {
        if (instance == null) {
            instance = new SaveVoiceMsg(mContext);
        }
        return instance;
    }


    /**
     * Evaluated once when the class loads, so a change of storage location afterwards is not
     * picked up.
     */
    static final String  mSDCard_RootDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath(); //SD卡根路径
    private String databasepath = "/yc/recv_voice/";  //录音存放目录

    String fileName = ""; //文件名

    /**
     * The sender and receiver branches each start an asynchronous download and save in its success
     * callback; the unread step at the end runs right away, before either callback.
     */
    public void saveVoiceMsg(final RecvMsgRes msgRes){
        int my_uid = mApp.getUid();    //当前用户uid
        final int roomType = msgRes.getReceiver().type;  //房间类型
        if (my_uid == msgRes.getSender()) { //发送人
            final int message_type = 5;   //语音消息  发送
            final String msg_content = msgRes.data; //语音路径
            int timeStamp = msgRes.timestamp; //时间戳
           final int roomId = msgRes.receiver.id;  //房间id
           final int sender_uid = msgRes.sender; //发送人uid
            final String times; //时间: each download's callback saves its own message's time
            if(timeStamp != 0){
                String str_time_s = Integer.toString(timeStamp);
                times = StringUtil.getStrTimes(str_time_s);
            }else{
                times = DateUtil.getDate();
            }

            // mkdirs builds the whole chain of missing directories; its result is not checked.
            File file = new File(mSDCard_RootDir + databasepath);
            if (!file.exists()) {
                file.mkdirs(); //创建不存在的文件夹
            }

            // Millisecond time makes the name, e.g. 1700000000000 gives
            // <root>/yc/recv_voice/1700000000000voice.spx, so downloads started in different
            // milliseconds do not overwrite each other.
            String filPath = mSDCard_RootDir + databasepath +
                    System.currentTimeMillis() + "voice.spx";
            String downLoadPath = msgRes.data;
            String url = "";
            // Only the part before the first "#" is the download address, e.g. "u#x#y" gives "u";
            // null or empty data leaves url as "".
            if (!TextUtils.isEmpty(downLoadPath)) {
           url = downLoadPath.split("#")[0];
           }
            // A failed download is only logged, so the message is never stored; note msg_content
            // keeps the full "#"-joined data, not the local file path.
            HttpDownloadFile.downloadFile(url, filPath,
                    new HttpDownloadFile.onDownLoadResult() {
                        public void onSucceed(String filepath) {
                            if (roomType == 1) { //群聊
                                SaveMsgUtils.getInstance(context).saveMessage(message_type, sender_uid, msg_content, "", times, roomId);
                            } else if (roomType == 0) { //单聊
                                SaveMsgUtils.getInstance(context).saveMessage(message_type, sender_uid, msg_content, "", times, roomId);
                            }
                        }
                        public void onFail(String errorMessag) {
                            Log.e("ChatAdapters",errorMessag);
                        }
                    });
        } else if (my_uid != msgRes.sender) {  //接收人
            int timeStamp = msgRes.timestamp; //时间戳
            final int roomId = msgRes.receiver.id;  //房间id
            final int sender_uid = msgRes.sender; //发送人uid
            final String times; //时间
            if(timeStamp != 0){
                String str_time = Integer.toString(timeStamp);
                times = StringUtil.getStrTimes(str_time);
            }else{
                times = DateUtil.getDate();
            }

            File file = new File(mSDCard_RootDir + databasepath);
            if (!file.exists()) {
                file.mkdirs(); //创建不存在的文件夹
            }

            String filPath = mSDCard_RootDir + databasepath + System.currentTimeMillis() + "voice.spx";
            String downLoadPath = msgRes.data;
            String url = "";
            if (!TextUtils.isEmpty(downLoadPath)) {
                url = downLoadPath.split("#")[0];
            }

            // Type 6 marks an incoming voice message; saveAddMarkMsg later looks for this type
            // when the current user is not the sender.
            final int message_type = 6;
            final String msg_content_new = msgRes.data;
            final int sender_uid_roomid = msgRes.sender;

            HttpDownloadFile.downloadFile(url, filPath,
                    new HttpDownloadFile.onDownLoadResult() {
                        public void onSucceed(String filepath) {
                            if (roomType == 1) { //群聊
                                SaveMsgUtils.getInstance(context).saveMessage(message_type, sender_uid_roomid, msg_content_new, "", times, roomId);
                            } else if (roomType == 0) { //单聊
                                // One-to-one incoming voice is filed under the sender uid,
                                // matching the room key that saveAddMarkMsg computes for
                                // receivers.
                                SaveMsgUtils.getInstance(context).saveMessage(message_type, sender_uid_roomid, msg_content_new, "", times, sender_uid_roomid);
                            }
                        }
                        public void onFail(String errorMessag) {
                            Log.e("ChatAdapters",errorMessag);
                        }
                    });
            // The mark update runs as soon as the download is started, whatever its outcome:
            // existing marks get source "receiver", otherwise a new one is saved with flag 1.
            if(msgRes.getReceiver().type == 0){ //单聊
                List<SLMarkModel> listsSLMarkModels = SLMsgTab.getInstance(context).getMsgByReceiverIdOrSenderId(sender_uid,mApp.getUid());
                if(listsSLMarkModels != null && listsSLMarkModels.size() > 0){
                    if(listsSLMarkModels != null && listsSLMarkModels.size() >= 0){
                        SLMsgTab.getInstance(context).updateIsFrinedsSource("receiver",mApp.getUid(), sender_uid);
                    }
                }else{
                    SaveSLMarkUtils.getInstance(context).saveSLMark(sender_uid,roomId,"receiver",1);
                }
            }
        }
        // Also runs when the current user sent the message.
        MineTalkUnReadMsg.getInstance(context).saveTalkUnReadMsg(msgRes,context);
    }

    /**
     * Updates the newest stored voice message rather than the one a given id refers to, so it
     * depends on the matching voice message having already been saved.
     */
    public void saveAddMarkMsg(RecvMsgRes res){
        int my_uid = mApp.getUid();    //当前用户uid
        int roomType = res.getReceiver().type;  //房间类型
        if (my_uid == res.sender) { //发送人
            int room_id = res.receiver.id;
            int time = res.timestamp;
            List<ContactsMessage_Model> list = null;
            // Both the room id and the outgoing voice type 5 are passed as strings to the table
            // query.
            list = ContactsMessageTab.getInstace(context).getAllVoiceMsg(Integer.toString(room_id), Integer.toString(5));
            if(list != null && list.size() > 0){
                // The list is newest first: its first entry is the newest voice message in that room.
                ContactsMessage_Model msModel = list.get(0);
                String res_data = res.data;
                String[] ids = res_data.split("#");
                String str_t = Integer.toString(time);
                String strTime = StringUtil.getStrTimes(str_t);
                String roomId = msModel.getRoomId();
                // Needs at least four "#" fields; e.g. data "a#b#c#d" takes "c" and turns stored
                // content "old" into "old#c", and with fewer fields nothing is changed for the
                // sender.
                if(ids.length > 3){
                    String contentId = ids[2];
                    String insertContentId = msModel.getMsg_content();
                    msModel.setMsg_content(insertContentId + "#" + contentId);
                    msModel.setMsg_type(Integer.toString(13)); //打标签成功
                    // The sender branch stores the formatted time, while the receiver branch below
                    // stores the raw timestamp string.
                    msModel.setMsg_time(strTime);
                    msModel.setRoomId(roomId);
                    ContactsMessageTab.getInstace(context).updateContactsMessage(msModel);
                }
            }
        } else { //接收人 【群聊和单聊】
            // Incoming one-to-one voice messages were filed under the sender uid, so that uid is
            // the room key here; group messages use the receiver id.
            int room_id = roomType == 0 ? res.sender : res.receiver.id;
            int time = res.timestamp;
            String str_t = Integer.toString(time);
            List<ContactsMessage_Model> list = null;
            list = ContactsMessageTab.getInstace(context).getAllVoiceMsg(Integer.toString(room_id), Integer.toString(6));
            if(list != null && list.size() > 0){
                ContactsMessage_Model msModel = list.get(0);
                String roomId = msModel.getRoomId();
                String res_data = res.data;
                String[] ids = res_data.split("#");
                if(ids.length > 3){
                    String contentId = ids[2];
                    String insertContentId = msModel.getMsg_content();
                    msModel.setMsg_content(insertContentId + "#" + contentId);
                    msModel.setMsg_type(Integer.toString(14)); //接收打标签成功
                    msModel.setMsg_time(str_t);
                    msModel.setRoomId(roomId);
                    ContactsMessageTab.getInstace(context).updateContactsMessage(msModel);
                }else{
                    String insertContentId = msModel.getMsg_content();
                    msModel.setMsg_content(insertContentId + "#" + res.data);
                    msModel.setMsg_type(Integer.toString(14)); //接收打标签成功
                    msModel.setMsg_time(str_t);
                    msModel.setRoomId(roomId);
                    ContactsMessageTab.getInstace(context).updateContactsMessage(msModel);
                }
            }
        }
        // Runs for both branches, including when no stored voice message was found and nothing was
        // updated.
        Log.e("SaveVoiceMsg","res.sender==="+res.sender+"res.receiver.id==="+res.receiver.id);
    }
}
