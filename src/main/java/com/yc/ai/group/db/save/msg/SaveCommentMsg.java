package com.yc.ai.group.db.save.msg;

import android.content.Context;
import android.text.TextUtils;

import com.yc.ai.UILApplication;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.mine.bean.CommentOffLineMsg;
import com.yc.ai.mine.db.manager.CommentMsgManager;
import com.yc.ai.mine.utils.MineOffLineMsgEdit;

import java.util.List;

/**
 * comment msgs
 */
public class SaveCommentMsg {
    private static SaveCommentMsg instance;
    private Context context;
    private UILApplication mApp;
    /**
     * Shared counter on the singleton, reset to 0 after each message.
     */
    private int plNums = 0;

    public SaveCommentMsg(Context context) {
        this.context = context;
        mApp = (UILApplication) context.getApplicationContext();
    }

    public static SaveCommentMsg getInstance(Context context) {
        if (instance == null) {
            instance = new SaveCommentMsg(context);
        }
        return instance;
    }

    /**
     * 
     * @param msgRecv 下发数据，data 以 # 分隔
     */
    public void saveCommentMsg(RecvMsgRes msgRecv) {
        String data = msgRecv.getData();
        if (!TextUtils.isEmpty(data)) {
            // data must hold at least four #-separated fields, as tid#newsId#type#title. Fewer
            // fields throw ArrayIndexOutOfBoundsException.
            String[] dataArr = data.split("#");
            String tzId = dataArr[0];
            String newsId = dataArr[1];
            String type = dataArr[2];
            String title = dataArr[3];
            int receiverId = msgRecv.getReceiver().getId();// 接收方
            int receiverType = msgRecv.getReceiver().getType();// 接收方类型0个人+1群组
            int sender = msgRecv.getSender();// 发送方
            int timestamp = msgRecv.getTimestamp();// 发送时间
            int event = msgRecv.getEvent();// 协议
            CommentOffLineMsg commentOffLineMsg = new CommentOffLineMsg();
            if (!TextUtils.isEmpty(tzId)) {
                commentOffLineMsg.setTid(tzId);
            }
            String data2 = DateUtil.getDate();
            if (!TextUtils.isEmpty(title)) {
                commentOffLineMsg.setTitle(title);
            }
            commentOffLineMsg.setUserId(Integer.toString(receiverId));
            List<CommentOffLineMsg> lists = CommentMsgManager.getInstance(context).getCommentOffLineByTid(
                    Integer.toString(receiverId), tzId);
            if (lists != null && lists.size() > 0) {
                // The last non-empty stored count plus one wins. For example, a stored "3" becomes
                // 4. With no rows, the count becomes 1.
                for (int i = 0; i < lists.size(); i++) {
                    String commentOff = lists.get(i).getNums();
                    if (!TextUtils.isEmpty(commentOff)) {
                        plNums = Integer.parseInt(commentOff);
                        plNums++;
                    }
                }
            } else {
                plNums++;
            }
            commentOffLineMsg.setNums(Integer.toString(plNums));// 评论+1
            // This is always an insert, even when rows already exist.
            CommentMsgManager.getInstance(context).save_comment_msg(commentOffLineMsg);
            // 保存更新个人中心未读消息数
            if (plNums != 0) {
                plNums = 0;
            }
            MineOffLineMsgEdit.getInstance(context).saveTalkOffLineMsg(data, "", commentOffLineMsg.getNums(),
                    Integer.toString(timestamp), Integer.toString(event), Integer.toString(sender), "",
                    Integer.toString(receiverId), Integer.toString(sender), Integer.toString(sender),
                    Integer.toString(receiverId), Integer.toString(timestamp), Integer.toString(mApp.getUid()),
                    Integer.toString(event), tzId);
        }
    }
}
