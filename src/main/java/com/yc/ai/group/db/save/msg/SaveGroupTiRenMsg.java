/*
 * Handles a kick-out notice. The JSON content is parsed into a TiRen object, and its group id
 * (qid) and receiver id then drive deletions in the group-room store and the offline-message
 * store. getInstance creates one shared instance lazily and keeps the context from its first call.
 */
package com.yc.ai.group.db.save.msg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.chat.TiRen;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

/**
 * @Description:踢人离开群组，删除对应群成员 时，调用接口保存群成员删除，和离线消息删除
 */
public class SaveGroupTiRenMsg {
    private Context context;
    private static SaveGroupTiRenMsg instance;

    public SaveGroupTiRenMsg(Context context) {
        this.context = context;
    }

    public static SaveGroupTiRenMsg getInstance(Context context) {
        if (instance == null) {
            instance = new SaveGroupTiRenMsg(context);
        }
        return instance;
}
    private static final String tag = SaveGroupTiRenMsg.class.getSimpleName();
    // 群组退出  离线消息接口
    public void saveTiRenMsg(String content){
        try {
            // Any HttpException raised inside this block skips the remaining deletions, and the
            // method still returns normally.
            TiRen tiRen = JsonUtil.getJson(TiRen.class, content);
            String  qid = tiRen.getData().getQid();
            int  uid = tiRen.getReceiver().id;
            // The membership row for this uid in room qid is removed first, and then the room
            // record with that id.
            GroupRoomManager.getInstance(context).delRoomByUidOrRoomId(qid, Integer.toString(uid));
            GroupRoomManager.getInstance(context).delById(qid);
            Log.e(tag,"qid=="+qid+uid+"tag");
            // 私信 群主发送群组退出，删除离线消息
            TalkOffLineMsgManager.getInstace(context).delOffLinesByQid(qid, uid);
            // Integer.parseInt needs a numeric qid. This check only skips null or empty values, so
            // any other non-numeric text throws NumberFormatException, which this catch does not
            // handle.
            if(!TextUtils.isEmpty(qid)){
                TalkOffLineMsgManager.getInstace(context).delOffLineByUid(Integer.parseInt(qid), uid);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }
}
