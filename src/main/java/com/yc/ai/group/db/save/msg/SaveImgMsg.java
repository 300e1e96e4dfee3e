package com.yc.ai.group.db.save.msg;

import android.content.Context;

import com.umeng.socialize.utils.Log;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.db.manager.SLMsgTab;
import com.yc.ai.group.db.save.mine.MineTalkUnReadMsg;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.SLMarkModel;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.group.utils.savesl_mark.SaveSLMarkUtils;

import java.util.List;

/**
 * @Description:  收消息 保存图片消息
 */
public class SaveImgMsg {
    public static SaveImgMsg instance;
    private Context context;
    private UILApplication mApp;

    public SaveImgMsg(Context context) {
        this.context = context;
        mApp= (UILApplication) context.getApplicationContext();
    }

    /**
     * Lazily created and not synchronized; the first caller's context is kept for the life of the
     * process.
     */
    public static SaveImgMsg getInstance(Context context) {
        if (instance == null) {
            instance = new SaveImgMsg(context);
        }
        return instance;
    }
    private static final String tag = SaveImgMsg.class.getSimpleName();
    /**
     * times is a shared field, so a value left by an earlier message survives into the next call
     * when timeStamp is 0 on the received branch.
     */
    String fileName="",times="";
    /**
     * Saves an image message as event 3 when the current user sent it and event 4 when another
     * user did. A sender of 0 stores no chat row but still updates unread state.
     */
    public void saveImageMsg(RecvMsgRes msgRecv ){
        int uid=mApp.getUid();
        int receiverTypes =msgRecv.getReceiver().type;
        if(uid==msgRecv.sender){
            String title =msgRecv.data;
            // data is split on '#' and the first part is taken as the image URL; a null data
            // throws here.
            String[] str_datas=title.split("#");
            String recvURL=str_datas[0];
            int timeStamp =msgRecv.timestamp;
            Log.e(tag,"timeStamp===="+timeStamp);
            int receiver=msgRecv.receiver.id;
            int sender =msgRecv.sender;
            // A timestamp of 0 means none was sent, so the local current date is used instead.
            if(timeStamp!=0){
                String strTamp= Integer.toString(timeStamp);
                times= StringUtil.getStrTimes(strTamp);
            }else {
                times= DateUtil.getDate();
            }
            if(receiverTypes==1){
                SaveMsgUtils.getInstance(context).saveMessage(3,sender,title,"",times,receiver);
            }else if(receiverTypes==0){
                // 私信回复  接收者
                SaveMsgUtils.getInstance(context).saveMessage(3,sender,title,"",times,receiver);
            }
        }else if(uid!=msgRecv.sender&&msgRecv.sender!=0){
            // Received image: only a non-zero sender reaches this branch, which excludes system
            // messages.
            int sender =msgRecv.sender;
            String title =msgRecv.data;
            String[] str_datas=title.split("#");
            String recvURL=str_datas[0];
            int timeStamp =msgRecv.timestamp;
            int receiver=msgRecv.receiver.id;
            if(timeStamp!=0){
                String strTamp= Integer.toString(timeStamp);
                times= StringUtil.getStrTimes(strTamp);
            }
            if(msgRecv.getReceiver().type==0&&msgRecv.getReceiver().type==0){
                //  私信 别人给自己回复到直信列表
                List<SLMarkModel> listsSLMarkModels= SLMsgTab.getInstance(context).getMsgByReceiverIdOrSenderId(sender, mApp.getUid());
                // 展示私信栏 添加私信号  发送者
                if(listsSLMarkModels!=null&&listsSLMarkModels.size()>0){
                    if(listsSLMarkModels!=null&&listsSLMarkModels.size()>=0){
                        SLMsgTab.getInstance(context).updateIsFrinedsSource("receiver", mApp.getUid(), sender);
                    }
                }else {
                    // 参数 ：私信号 房间号  来源，粉丝
                    SaveSLMarkUtils.getInstance(context).saveSLMark(sender, receiver, "receiver",1);
                }
            }
            // 别人和自己展示私信列表
            if(receiverTypes==1){
                SaveMsgUtils.getInstance(context).saveMessage(4,sender,title,"",times,receiver);
            }else if(receiverTypes==0){
                // 私信 以发送者作为房间号
                SaveMsgUtils.getInstance(context).saveMessage(4, sender, title, "", times, sender);
            }
        }
        // 聊天列表 msg_tag 未读取消息
        MineTalkUnReadMsg.getInstance(context).saveTalkUnReadMsg(msgRecv,context);
    }
}
