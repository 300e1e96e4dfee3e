/*
 * Turns offline stock messages and position-close messages into chat entries. The show methods
 * append a ChatModel to a chat list and refresh its adapter, while the save methods store the
 * message through SaveMsgUtils. Each method picks the event code by comparing the sender with the
 * current user id from the application object. One lazily created instance is kept in a static
 * field, and constructing an instance registers it with Fragment_ChatActivity as the close-click
 * callback. A separate static slot holds a SendCloseStockCallBack, set through sendCloseStock.
 */
package com.yc.ai.group.db.save.offLineMsg;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.utils.Log;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.db.save.msg.SaveMsgUtils;
import com.yc.ai.group.fragment.GroupChatFragment;
import com.yc.ai.group.jsonres.OffLineListMessage;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.hq.ui.fragment.HQDetailFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowOffLineStockMsg implements  Fragment_ChatActivity.SendClickCloseCallBack{
    private static ShowOffLineStockMsg instance;

    private static final String tag = "ShowOffLineStockMsg";
    String closeDatas ;

    private Context context;
    private UILApplication mApp;

    /**
     * Lazy and unsynchronized: the context passed on the first call is the one kept, and later
     * contexts are ignored.
     */
    public static ShowOffLineStockMsg getInstance(Context context) {
        if (instance == null) {
            instance = new ShowOffLineStockMsg(context);
        }
        return instance;
    }

    /**
     * Public, so extra instances can be built directly, and each construction passes the new
     * object to Fragment_ChatActivity.sendClickClose.
     */
    public ShowOffLineStockMsg(Context context) {
        this.context = context;
        // The application context must be a UILApplication, or this cast throws
        // ClassCastException.
        mApp = (UILApplication) context.getApplicationContext();
        fragments = new ArrayList<Fragment>();
        Fragment_ChatActivity.sendClickClose(this);
    }

    public ArrayList<Fragment> fragments;

    // 显示股票消息
    public void showStockMsg(OffLineListMessage messages, Context context, GroupChatAdapter mChatAdapter, List<ChatModel> listModels, PullToRefreshListView qz_index_lv) {

        int myId = mApp.getUid();
        int event = 0;
        String data = messages.getData();
        int qid = messages.getReceiver();
        int createTime = messages.getCreatetime();
        Log.e(tag, "createTime="+createTime);
        String times = null;
        int senderId = messages.getSender();
        int receiver = messages.getReceiver();
        int type = messages.getMessage_type();

        // 17: 发出的股票消息, 18: 收到的股票消息
        if(myId==senderId){
            event = 17;
            // createTime is converted to a string and formatted by StringUtil.getStrTimes, the
            // same in both branches.
            times=Integer.toString(createTime);
            times=StringUtil.getStrTimes(times);
        }else{
            event = 18;
            times= Integer.toString(createTime);
            times=StringUtil.getStrTimes(times);
        }

        ChatModel chatModel = new ChatModel();
        chatModel.setData(data);
        chatModel.setEvent(event);
        chatModel.setSender(senderId);
        Receiver mReceiver=new Receiver();
        mReceiver.setId(receiver);
        mReceiver.setType(type);
        chatModel.setReceiver(mReceiver);
        chatModel.setRoomId(Integer.toString(qid));

        // Marks the entry as sent and shown, so the adapter treats it as a finished message.
        chatModel.isSuccessful = 1;
        chatModel.isShown = 1;
        chatModel.setTime(times);

        // The new row appears only if listModels is the list mChatAdapter reads;
        // notifyDataSetChanged then redraws it.
        listModels.add(chatModel);
        mChatAdapter.notifyDataSetChanged();
    }

    /**
     * A 13-digit string is read as milliseconds, and anything else as seconds times 1000. For
     * example, "1234567890" gives 1234567890000. A non-numeric string throws
     * NumberFormatException.
     */
    private long getStringtime(String time){
        long times=0;
        if(time.length()==13){
            times = Long.parseLong(time);
        }else{
            times = Long.parseLong(time) * 1000;
        }
        return times;

    }

    // 显示平仓消息
    public void showCloseStockMsg(final GroupChatFragment fragments, OffLineListMessage messages, Context context, GroupChatAdapter mChatAdapter, List<ChatModel> listModels, PullToRefreshListView qz_index_lv) {
        int myId = mApp.getUid();
        String datas;
        int event = 0;
        String data = messages.getData();
        int qid = messages.getReceiver();
        int createTime = messages.getCreatetime();

        Log.e(tag, "createTime="+createTime);
        String times = null;
        int senderId = messages.getSender();
        int receiver = messages.getReceiver();
        int type = messages.getMessage_type();

        // 19: 发出的平仓消息, 20: 收到的平仓消息
        if(myId==senderId){
            event = 19;
            times=Integer.toString(createTime);
            times=StringUtil.getStrTimes(times);
        }else{
            event = 20;
            times= Integer.toString(createTime);
            times=StringUtil.getStrTimes(times);
        }
        // With at least two '#' parts, the first becomes datas and the second closeData. The
        // ChatModel below still receives the whole unsplit data string.
        String[] str_datas= data.split("#");
        if(str_datas.length>1){
            datas = str_datas[0];
            String closeData = str_datas[1];
            Date date = new Date();
            long mytimes =  date.getTime();
            // Milliseconds are divided by 1000 so the subtraction uses seconds, like createTime.
            // For example, now = 5000 and createTime = 4700 give sum_time = 300.
            mytimes = mytimes/1000;
            int thisTime =  (int) mytimes;
            int sum_time = thisTime - createTime;

        }

        ChatModel chatModel = new ChatModel();
        chatModel.setData(data);
        chatModel.setEvent(event);
        chatModel.setSender(senderId);
        Receiver mReceiver=new Receiver();
        mReceiver.setId(receiver);
        mReceiver.setType(type);
        chatModel.setReceiver(mReceiver);
        chatModel.setRoomId(Integer.toString(qid));

        chatModel.isSuccessful = 1;
        chatModel.isShown = 1;
        chatModel.setTime(times);

        listModels.add(chatModel);

        mChatAdapter.notifyDataSetChanged();

        Log.e(tag, "sotckDatas === "+data);
    }

    // 保存股票消息
    public void saveStockMsg(OffLineListMessage messages, Context context, GroupChatAdapter mChatAdapter, List<ChatModel> listModels) {

        int myId = mApp.getUid();
        int event = 0;
        String data = messages.getData();
        int qid = messages.getReceiver();
        int createTime = messages.getCreatetime();
        String times = null;
        int senderId = messages.getSender();
        // Only outgoing messages get a formatted time. Incoming ones keep the raw number, so
        // 1234567890 is stored as "1234567890".
        if(myId==senderId){
            event = 17;
            times=Integer.toString(createTime);
            times= StringUtil.getStrTimes(times);
        }else{
            event = 18;
            times=Integer.toString(createTime);
        }

        // The event code, sender, raw data, formatted or raw time and room id are passed on, with
        // an empty string in the fourth argument.
        SaveMsgUtils.getInstance(context).saveMessage(event, senderId, data, "" , times, qid);
    }

    // 保存平仓消息
    public void saveCloseStockMsg(OffLineListMessage messages, Context context, GroupChatAdapter mChatAdapter, List<ChatModel> listModels) {
        int myId = mApp.getUid();
        int event = 0;
        String data = messages.getData();
        int qid = messages.getReceiver();
        int createTime = messages.getCreatetime();
        String times = null;
        int senderId = messages.getSender();
        // Same split as saveStockMsg, with 19 for outgoing close messages and 20 for incoming
        // ones.
        if(myId==senderId){
            event = 19;
            times=Integer.toString(createTime);
            times= StringUtil.getStrTimes(times);
        }else{
            event = 20;
            times=Integer.toString(createTime);
        }

        SaveMsgUtils.getInstance(context).saveMessage(event, senderId, data, "" , times, qid);

    }

    @Override
    public void sendIsClose(boolean isClose, String nameCode, String data) {

    }

    /**
     * Implementers receive the stock detail fragment together with the close data and name.
     */
    public interface SendCloseStockCallBack{
        public void sendCloseStock(HQDetailFragment mHQDtailFragment , String data, String name);
    }

    /**
     * A single static slot for the whole app. Each call to sendCloseStock replaces the previous
     * callback.
     */
    public static SendCloseStockCallBack closeCallback;

    public static void sendCloseStock(SendCloseStockCallBack callBack) {
        ShowOffLineStockMsg.closeCallback = callBack;
    }
}
