/*
 * Saves a stock alert in two stores. The message data is split on '#' into an id and the alert
 * text. These fill a GGOffLineMsg, together with the receiver, type, event and formatted time,
 * which goes to GGOffLineManager. The raw data and ids are then passed on to MineOffLineMsgEdit.
 * getInstance creates one shared instance lazily, and the gNums counter lives on that instance.
 */
package com.yc.ai.group.db.save.msg;

import android.content.Context;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.mine.bean.GGOffLineMsg;
import com.yc.ai.mine.db.manager.GGOffLineManager;
import com.yc.ai.mine.utils.MineOffLineMsgEdit;

/**
 * @Description:  股票 警告 提醒 保存接口
 */
 public class SaveStockWarning {
    private static SaveStockWarning instance;
    /**
     * Counter written into the record's nums field. It is changed only inside saveStockWaring.
     */
    private int gNums=0;

    private Context context;
    private UILApplication mApp;
    public SaveStockWarning(Context context) {
        this.context = context;
        mApp= (UILApplication) context.getApplicationContext();
    }
    public static SaveStockWarning getInstance(Context context) {
        if (instance == null) {
            instance = new SaveStockWarning(context);
        }
        return instance;
    }
    public void saveStockWaring(RecvMsgRes msgRecv){

        String title =msgRecv.getData();
        int receiver =msgRecv.getReceiver().getId();
        int types =msgRecv.getReceiver().getType();
        int sender=msgRecv.getSender();
        int event= msgRecv.getEvent();
        int timeStamp=msgRecv.getTimestamp();
        // 数据格式：id#提醒信息
        String[] str_datas=title.split("#");
        String ggId=str_datas[0];
        String msg_title=str_datas[1]; // 股票提醒信息
        GGOffLineMsg gGOffLineMsg=new GGOffLineMsg();
        gGOffLineMsg.setGgId(ggId);
        gGOffLineMsg.setTitle(msg_title);
        gGOffLineMsg.setUserId(Integer.toString(receiver));
        gGOffLineMsg.setTypes(Integer.toString(types));
        gGOffLineMsg.setEvent(Integer.toString(event));

        // A zero timestamp leaves the record's time unset.
        if(timeStamp!=0){
            String strTamp= Integer.toString(timeStamp);
            String time= StringUtil.getStrTimes(strTamp);
            gGOffLineMsg.setTime(time);
        }
        // Starting from 0, gNums becomes 1, so the record stores "1". It is then reset to 0, so
        // the call below receives "0".
        gNums++;
        gGOffLineMsg.setNums(Integer.toString(gNums));
        if(gNums!=0){
            gNums=0;
        }
        GGOffLineManager.getInstance(context).save_gg_offLineMsg(gGOffLineMsg);
        // The full raw data string, including the id and '#', is passed here, not just msg_title.
        // The timestamp is passed as raw seconds, not formatted.
        MineOffLineMsgEdit.getInstance(context).saveTalkOffLineMsg(title, "", Integer.toString(gNums),
                Integer.toString(timeStamp), Integer.toString(event), Integer.toString(sender), "",
                Integer.toString(receiver), Integer.toString(sender), Integer.toString(sender), Integer.toString(receiver),
                Integer.toString(timeStamp), Integer.toString(mApp.getUid()), Integer.toString(event), ggId);

    }

}
