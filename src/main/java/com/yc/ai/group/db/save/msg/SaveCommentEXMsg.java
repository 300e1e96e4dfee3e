package com.yc.ai.group.db.save.msg;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.UILApplication;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.chat.CommentMsg;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.mine.bean.CommentOffLineMsg;
import com.yc.ai.mine.db.manager.CommentMsgManager;
import com.yc.ai.mine.utils.MineOffLineMsgEdit;

import java.util.List;

/**
 * 保存评论消息
 */
public class SaveCommentEXMsg {
    private static SaveCommentEXMsg instance;
    private Context context;
    private UILApplication mApp;
    /**
     * plNums is instance state shared across calls on the singleton. It is cleared after each
     * message.
     */
    private int plNums = 0;
    public SaveCommentEXMsg(Context contexts) {
        this.context = contexts;
        mApp = (UILApplication) context.getApplicationContext();
    }
    public static SaveCommentEXMsg getInstance(Context context) {
        if (instance == null) {
            instance = new SaveCommentEXMsg(context);
        }
        return instance;
    }
    /**
     * 
     * @param datas 下发数据
     */
    public void saveCommentMsgs(String datas) {
        try {
            // Only HttpException is caught; a null comment, data or receiver will throw.
            CommentMsg comment = JsonUtil.getJson(CommentMsg.class, datas);
            int columnId = comment.getData().getColumnId();// 栏目id
            int createTime = comment.getData().getCreatetime();// 评论创建时间
            int isSatisfy = comment.getData().getIssatisfy();
            int tz_id = comment.getData().getTid();// 文章id
            String title = comment.getData().getTitle();// 文章标题
            int types = comment.getData().getType();
            int uId = comment.getData().getUid();// 发表id
            int event = comment.getEvent();
            int receiverId = comment.getReceiver().getId();
            int receiverType = comment.getReceiver().type;
            int sender = comment.getSender();
            int timestamp = comment.getTimestamp();
            CommentOffLineMsg commentOffLineMsg = new CommentOffLineMsg();
            commentOffLineMsg.setTid(Integer.toString(tz_id));
            String data = DateUtil.getDate();
            if (!TextUtils.isEmpty(title)) {
                commentOffLineMsg.setTitle(title);
            }
            commentOffLineMsg.setUserId(Integer.toString(receiverId));
            // Existing rows are looked up per receiver and article id.
            List<CommentOffLineMsg> lists = CommentMsgManager.getInstance(context).getCommentOffLineByTid(
                    Integer.toString(receiverId), Integer.toString(tz_id));
            if (lists != null && lists.size() > 0) {
                // Each non-empty stored count is parsed and incremented, so the last row wins. For
                // example, rows "2" then "5" give 6. If every row is empty, plNums stays 0.
                for (int i = 0; i < lists.size(); i++) {
                    String commentOff = lists.get(i).getNums();
                    if (!TextUtils.isEmpty(commentOff)) {
                        plNums = Integer.parseInt(commentOff);
                        plNums++;
                    }
                }
                commentOffLineMsg.setNums(Integer.toString(plNums));
                commentOffLineMsg.setColumnId(columnId);
                commentOffLineMsg.setIssatisfy(isSatisfy);
                commentOffLineMsg.setTypes(types + "");
                commentOffLineMsg.setCreateTime(timestamp + "");
                CommentMsgManager.getInstance(context).updateCommentOffLinegIdNumsCount(commentOffLineMsg);
            } else {
                plNums++;
                commentOffLineMsg.setNums(Integer.toString(plNums));
                commentOffLineMsg.setColumnId(columnId);
                commentOffLineMsg.setIssatisfy(isSatisfy);
                commentOffLineMsg.setTypes(types + "");
                commentOffLineMsg.setCreateTime(timestamp + "");
                CommentMsgManager.getInstance(context).save_comment_msg(commentOffLineMsg);
            }
            // plNums is reset for the next message; the unread call takes the count just stored.
            if (plNums != 0) {
                plNums = 0;
            }
            MineOffLineMsgEdit.getInstance(context).saveTalkOffLineMsg(title, "", commentOffLineMsg.getNums(),
                    Integer.toString(timestamp), Integer.toString(event), Integer.toString(sender), "",
                    Integer.toString(receiverId), Integer.toString(sender), Integer.toString(sender),
                    Integer.toString(receiverId), Integer.toString(timestamp), Integer.toString(mApp.getUid()),
                    Integer.toString(event), Integer.toString(tz_id));
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }
}
