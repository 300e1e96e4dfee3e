package com.yc.ai.group.db.save.msg;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.UILApplication;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.chat.EnjoySL;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;
import com.yc.ai.mine.utils.MineOffLineMsgEdit;

import java.util.List;

/**
 * 保存发一句话验证消息
 */
public class SaveEnjoySLMsg {
    private Context context;
    public static SaveEnjoySLMsg instance;
    private UILApplication mApp;
    String groupName = "";
    String num = "";
    String lastTime = "";
    /**
     * These fields live on the singleton. groupName carries over from earlier messages; lastTime
     * is reset on each call.
     */
    int nums = 0;

    public SaveEnjoySLMsg(Context context) {
        this.context = context;
        mApp = (UILApplication) context.getApplicationContext();
    }

    public static SaveEnjoySLMsg getInstance(Context context) {
        if (instance == null) {
            instance = new SaveEnjoySLMsg(context);
        }
        return instance;
    }

    /**
     * 保存发一句话待验证消息到群组
     * 
     * @param datas
     */
    public void saveSLMsg(String datas) {
        try {
            EnjoySL enjoySL = JsonUtil.getJson(EnjoySL.class, datas);
            String time3 = "";
            lastTime = "";
            String name = enjoySL.getData().getName();// 验证消息
            int uid = enjoySL.getData().getUid();// 验证消息群id
            int receiver = enjoySL.getReceiver().getId();// 接收方用户或群id
            int timestamp = enjoySL.getTimestamp();// 消息时间
            if (timestamp != 0) {
                String time2 = Integer.toString(timestamp);
                time3 = time2;
            }
            int event = 22;
            // uid from the payload is used as the sender id. Event is fixed at 22.
            SaveMsgUtils.getInstance(context).saveMessage(event, uid, name, "", time3, receiver);
            // Looks up existing unread rows of type 1821 for this receiver.
            List<TalkOffLineMsgs> lists = TalkOffLineMsgManager.getInstace(context).getTalkOffTypes(
                    Integer.toString(receiver), 1821);
            if (lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    groupName = lists.get(i).getTitle();
                    lastTime = lists.get(i).getLastTime();
                    // Each pass resets nums to 0, and num is never assigned, so nums is always 1
                    // after the increment below.
                    nums = 0;
                }
            }
            if (!TextUtils.isEmpty(num)) {
                nums = Integer.parseInt(num);
            }
            nums++;// 未读消息+1
            Group_Room_Model model = new Group_Room_Model();
            model.setGroup_name(name);
            model.setRoomId(Integer.toString(uid));
            model.setGroup_create_time(time3);
            GroupRoomManager.getInstance(context).saveGroupRoom(model);
            // lastTime may be empty when no row matched this receiver.
            MineOffLineMsgEdit.getInstance(context).saveTalkOffLineMsg(name, "", Integer.toString(nums), lastTime,
                    Integer.toString(1821), Integer.toString(uid), "", name, Integer.toString(receiver),
                    Integer.toString(uid), Integer.toString(receiver), time3, Integer.toString(mApp.getUid()),
                    Integer.toString(1821), "");
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }
}
