/*
 * Shows red-packet tips in the group chat list and sends a red-packet event to the socket server.
 * getView inflates the tip layout into a new holder, which showSendHB and showRecvHB then fill, so
 * they must not run before getView. Both show methods read model data as '#'-separated parts (a
 * status, then the packet sender's id, then a third part) and compare the sender id with the
 * logged-in uid to choose the wording. Status "1" and "3" set the same line, and "3" also reveals
 * the no-packet tip, which each call hides first.
 */
package com.yc.ai.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.common.Constant.System_Event_Type;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.sendmsg.SendMsgToSocket;
import com.yc.ai.group.socket.NativeInteMethod;

public class HBTipLayout extends LinearLayout {

    /**
     * Shared instance created by getInstace. It keeps the Context of the first call, and later
     * calls ignore their argument; the null check is not synchronized.
     */
    public static HBTipLayout instance;
    private HBTipViewHolder holders;
    private UILApplication mApp;

    public HBTipLayout(Context context) {
        super(context);
        // The cast requires the app's Application class to be UILApplication.
        mApp = ((UILApplication)context.getApplicationContext());
    }

    public static HBTipLayout getInstace(Context context){
        if (instance == null){
            instance = new HBTipLayout(context);
        }
        return instance;
    }

    public View getView(Context context){
        holders = new HBTipViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.hb_tip_layout,null);
        holders.tvUsername = (TextView)view.findViewById(R.id.tv_username);
        holders.tvHB = (TextView)view.findViewById(R.id.tv_hb);
        holders.tvNoHbTip = (TextView)view.findViewById(R.id.tv_no_hb_tip);
        return view;
    }

    private class HBTipViewHolder{
        private TextView tvUsername;
        private TextView tvHB;
        private TextView tvNoHbTip;
    }

    /**
     * 发送红包信息到socket
     * @param context
     * @param model
     * @param position
     * @param clinet
     * @param holder
     */
    public void sendHBToSocket(Context context,ChatModel model,int position,NativeInteMethod clinet,GroupChatAdapter.Holder holder){
        SendMsgReq req = new SendMsgReq();
        req.setData(model.getData());
        req.setSender(model.getSender());
        req.setEvent(System_Event_Type.SEND_HB_MSG);
        req.setReceiver(model.getReceiver());
        // A new SendMsgToSocket is built around the caller's socket client for every send rather
        // than using a shared instance.
        SendMsgToSocket socket = new SendMsgToSocket(context,clinet);
        socket.asyntaskSendDatas(req,position,holder,model);
    }

    /**
     * 显示自己发的红包提示信息
     * @param model
     * @param holder
     */
    public void showSendHB(ChatModel model,GroupChatAdapter.Holder holder,Context context){
        // When non-empty, data needs at least three '#' parts, or indexing strContent[2] throws.
        // For example "3#1001#x" with uid 1001 gives the self-claim text plus the visible
        // no-packet tip. A sender other than the current user, an empty status or any status other
        // than 1 or 3 leaves the username text as it was.
        String data = model.getData();
        holders.tvNoHbTip.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(data)){
            String[] strContent = data.split("#");
            String status = strContent[0];
            String senderId = strContent[1];
            String s = strContent[2];
            if (senderId.equals(""+mApp.getUid())&&!TextUtils.isEmpty(status)){
                if (status.equals("1")){
                    holders.tvUsername.setText("你领取了自己发的");
                }else if (status.equals("3")){
                    holders.tvUsername.setText("你领取了自己发的");
                    holders.tvNoHbTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 显示红包被领取的提示信息
     * @param model
     * @param holder
     */
    public void showRecvHB(ChatModel model,GroupChatAdapter.Holder holder,Context context){
        String content = model.getData();
        holders.tvNoHbTip.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(content)){
            // The limit of 3 keeps any '#' inside the claimer's name in the last part:
            // "1#1001#A#B" gives status "1", sender "1001" and uname "A#B".
            String[] datas = content.split("#", 3);
            String status = datas[0];
            String senderId = datas[1];
            String uname = datas[2];
            if (senderId.equals(""+mApp.getUid())){
                // 自己发的红包被领取
                if (!TextUtils.isEmpty(status)){
                    if (status.equals("1")){
                        holders.tvUsername.setText(uname + "领取了你的");
                    }else if (status.equals("3")){
                        holders.tvUsername.setText(uname + "领取了你的");
                        holders.tvNoHbTip.setVisibility(View.VISIBLE);
                    }
                }
            }else{//别人发的红包被领取
                ContactsTabManager manager = ContactsTabManager.getInstance(context);
                // For another user's packet, the sender's name comes from the local contact table;
                // without a stored name, the sender id is shown in place of the name.
                ContactsModel contactsModel = manager.getContactsMsgForUserId(senderId);
                String unames = contactsModel.getContacts_username();
                if (TextUtils.isEmpty(unames)){
                    unames = senderId;
                }
                if (!TextUtils.isEmpty(status)){
                    if (status.equals("1")){
                        holders.tvUsername.setText(uname + "领取了"+unames + "的");
                    }else if (status.equals("3")){
                        holders.tvUsername.setText(uname + "领取了"+unames + "的");
                        holders.tvNoHbTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
