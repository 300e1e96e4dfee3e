/*
 * Renders one-line system tips in a chat list (a stock quote page opened or closed, a user
 * entering the group, a private-chat request accepted) and sends stock open and close events to
 * the socket server. getView inflates the tip layout and stores its TextView in holders, so it
 * must run before any show or sendClose method, which all write to or read from that TextView.
 * Sender names come from three places: the local contacts table, the logged-in user's own profile,
 * or, for a group entry, a POST request. For that request, the result is set on the tip inside the
 * response callback and then forwarded to myHandler. Stock payloads are '#'-separated strings
 * whose first part is the stock name.
 */
package com.yc.ai.group.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.common.Constant.System_Event_Type;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.userInfo.UserInfo;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.sendmsg.SendMsgToSocket;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChatTipLayout extends LinearLayout{
    private UILApplication mApp;
    private TipHolder holders;
    protected String tag = "ChatTipLayout";
    /**
     * Receives message 999 from getUserInfos, which carries the parsed UserInfo, and copies its
     * non-empty image and name and its non-zero c_id into a new ContactsModel.
     */
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
             case 999:
                 // obj can be null here, because getUserInfos posts the message even when JSON
                 // parsing returned null. Such a message is skipped.
                 UserInfo infos = (UserInfo)msg.obj;
                 if (infos == null){
                     break;
                 }
                 String image = infos.getImage();
                 String Uname = infos.getUname();
                 int cid = infos.getC_id();
                 ContactsModel model = new ContactsModel();
                 if (!TextUtils.isEmpty(image)){
                     model.setContacts_headicon(image);
                 }
                 if (!TextUtils.isEmpty(Uname)){
                     model.setContacts_username(Uname);
                 }
                 if (cid != 0){
                     model.setContacts_id(Integer.toString(cid));
                 }
                 break;
            }
        }
    };

    public ChatTipLayout(Context context) {
        super(context);
        // The cast requires the app's Application class to be UILApplication; any other type
        // throws ClassCastException here.
        mApp = ((UILApplication)context.getApplicationContext());
    }

    public View getView(Context context){
        // The layout is inflated without a parent, so the returned view is not attached to this
        // layout. Each call replaces holders, and later tip text goes to the newest view.
        View v = inflate(context, R.layout.chat_tip_msg,null);
        holders = new TipHolder();
        holders.tv_tip = (TextView)v.findViewById(R.id.chat_tip);
        return  v;
    }

    /**
     * Shows '<name> joined the "<stock>" quote page' only when data has at least two '#'-separated
     * parts; with one part the tip keeps its old text. For example, data "ABC#1" gives stockName
     * "ABC". The name comes from the contacts row for the sender id. It is replaced by the
     * logged-in user's own name when the sender is that user, and it falls back to the numeric
     * sender id when empty.
     */
    public void showSendStockMsg(Context context,ChatModel model){
        String content = model.data;
        int event = model.getEvent();
        Log.e(tag, "content = " + content + "event = "+event);
        String[] datas = content.split("#");
        String stockName = datas[0];
        String extra = datas.length > 1 ? datas[1] : null;
        int sender = model.getSender();
        ContactsTabManager manager = ContactsTabManager.getInstance(context);
        ContactsModel contactsModel = manager.getContactsMsgForUserId(Integer.toString(model.getSender()));
        String userName = contactsModel.getContacts_username();
        int uid = UILApplication.getInstance().getUid();
        if(uid == sender){
            userName = UILApplication.getInstance().getUserInfo().getUname();
        }
        if (datas.length>1){
            if (!TextUtils.isEmpty(userName)){
                holders.tv_tip.setText(userName+"加入了"+"\""+stockName+"\"行情页面");
            }else{
                holders.tv_tip.setText(model.getSender()+"加入了"+"\""+stockName+"\"行情页面");
            }
        }
    }

    /**
     * 发股票内容到服务端
     * @param model
     * @param position
     * @param holder
     */
    public void sendStockContentToSocket(ChatModel model, int position, GroupChatAdapter.Holder holder,Context context){
        // Wraps the chat model's raw data as a SEND_STOCK event addressed to the model's receiver
        // and hands it to the shared SendMsgToSocket instance, together with the list position,
        // holder and model.
        SendMsgReq req = new SendMsgReq();
        req.setData(model.data);
        req.setEvent(System_Event_Type.SEND_STOCK);
        req.setReceiver(model.getReceiver());
        req.setSender(model.sender);
        SendMsgToSocket.getInstance(context).asyntaskSendDatas(req,position,holder,model);
    }

    /**
     * 发股票内容到服务端
     * @param model
     * @param position
     * @param holder
     */
    public void sendStockContentToSocket(ChatModel model, int position, PrivateChatAdapter.PrivateChatHolder holder,Context context){
        SendMsgReq req = new SendMsgReq();
        req.setData(model.data);
        req.setEvent(System_Event_Type.SEND_STOCK);
        req.setReceiver(model.getReceiver());
        req.setSender(model.sender);
        // Unlike the group overload, the private-chat send only happens when isSuccessful is 0;
        // any other value leaves the request unsent.
        if (model.isSuccessful == 0){
            SendMsgToSocket.getInstance(context).asyntaskSendDatas(req,position,holder,model);
        }
    }

    /**
     * 显示关闭股票提示信息
     * @param models
     * @param position
     * @param holder
     */
    public void showColseStockMsg(ChatModel models, int position, GroupChatAdapter.Holder holder,Context context) {
        // Data is '#'-separated. One part shows nothing, and three or more parts show the
        // automatic-close tip. Exactly two parts show who closed the page, using the contacts name
        // or, when it is empty, the sender id; for example "ABC#1" yields the user-closed text
        // with name "ABC".
        String[]  content = models.getData().split("#");
        String name = content[0];
        ContactsTabManager manager = ContactsTabManager.getInstance(context);
        ContactsModel contactsModel = manager.getContactsMsgForUserId(Integer.toString(models.getSender()));
        if (content.length>1){
            if (content.length>2){
                holders.tv_tip.setText("\""+name+"\""+"行情页面"+"自动关闭");
            }else{
                String username = contactsModel.getContacts_username();
                if (!TextUtils.isEmpty(username)){
                    holders.tv_tip.setText(username+"关闭了"+"\""+name+"\""+"行情页面");
                }else{
                    holders.tv_tip.setText(models.getSender()+"关闭了"+"\""+name+"\""+"行情页面");
                }
            }
        }
    }

    /**
     * 显示关闭股票提示信息
     * @param models
     * @param position
     * @param holder
     */
    public void showColseStockMsg(ChatModel models, int position, PrivateChatAdapter.PrivateChatHolder holder,Context context) {
        // Same branching as the group overload above; only the holder type differs.
        String[]  content = models.getData().split("#");
        String name = content[0];
        ContactsTabManager manager = ContactsTabManager.getInstance(context);
        ContactsModel contactsModel = manager.getContactsMsgForUserId(Integer.toString(models.getSender()));
        if (content.length>1){
            if (content.length>2){
                holders.tv_tip.setText("\""+name+"\""+"行情页面"+"自动关闭");
            }else{
                String username = contactsModel.getContacts_username();
                if (!TextUtils.isEmpty(username)){
                    holders.tv_tip.setText(username+"关闭了"+"\""+name+"\""+"行情页面");
                }else{
                    holders.tv_tip.setText(models.getSender()+"关闭了"+"\""+name+"\""+"行情页面");
                }
            }
        }
    }

    /**
     * 显示进入股票圈提示信息
     * @param models
     * @param position
     * @param holder
     */
    public void showEnjoyMsg(ChatModel models, int position, GroupChatAdapter.Holder holder,Context context) {
        // For the group entry tip, data holds the entering user's id, which is looked up on the
        // server rather than in local contacts. The tip text is filled in later by the request
        // callback.
        String content = models.getData();
        Log.e(tag, content + "content");
        int sender = models.getSender();
        Log.e(tag, sender + "sender");
        getUserInfos(content,holder);
    }

    public void getUserInfos(String senderId,GroupChatAdapter.Holder holder){
        // 8000 ms is the connection timeout for this request.
        HttpUtils utils = new HttpUtils(8000);
        RequestParams params = new RequestParams();
        // The message is obtained before sending so the anonymous callback can capture it as a
        // final local; each call uses its own message.
        final Message message = myHandler.obtainMessage();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        // Asks only for the uname, image and c_id columns of the user whose id is senderId,
        // authenticated with the app's tokenMark and token.
        values.add(new BasicNameValuePair("uid", senderId));
        values.add(new BasicNameValuePair("columns", "uname,image,c_id"));
        values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);

        utils.send(HttpRequest.HttpMethod.POST, "https://app.example/usercenter/getUserColumns", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // An empty body is ignored entirely. The tip is written on whichever holders view
                // is current when the response arrives, so a getView call in between sends the
                // text to the newer view.
                if (!TextUtils.isEmpty(result)){
                    Log.e(tag, result + "result");
                    try {
                        UserInfo infos = JsonUtil.getJson(UserInfo.class,result);
                        if (infos !=null ){
                            if (!TextUtils.isEmpty(infos.getUname())){
                                holders.tv_tip.setText(infos.getUname() + "进入讨论组");
                            }
                        }
                        message.what = 999;
                        message.obj = infos;
                        myHandler.sendMessage(message);
                    } catch (HttpException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 显示进入股票圈提示信息
     * @param models
     * @param position
     * @param holder
     */
    public void showEnjoyMsg(ChatModel models, int position, PrivateChatAdapter.PrivateChatHolder holder,Context context) {
        // The private-chat entry tip resolves the id in data through the local contacts table
        // only, showing the raw id when no name is stored.
        String content = models.getData();
        int sender = models.getSender();
        ContactsTabManager manager = ContactsTabManager.getInstance(context);
        ContactsModel contactsModel = manager.getContactsMsgForUserId(content);
        String userName = contactsModel.getContacts_username();
        if (!TextUtils.isEmpty(userName)){
            holders.tv_tip.setText(userName + "进入讨论组");
        }else{
            holders.tv_tip.setText(content + "进入讨论组");
        }
    }

    /**
     * 显示私聊申请同意提示信息
     * @param model
     * @param position
     * @param holder
     */
    public void showAgreeSLMsg(ChatModel model, int position, PrivateChatAdapter.PrivateChatHolder holder,Context context) {
        // Data is shown as-is before the 'has accepted your chat request' suffix; empty data
        // leaves the tip unchanged.
        String content = model.getData();
        if (!TextUtils.isEmpty(content)){
            holders.tv_tip.setText(content+"已同意您的聊天申请");
        }
    }

    /**
     * Holds the single tip TextView found by getView; a new holder replaces it on every getView
     * call.
     */
    class TipHolder{
        private TextView tv_tip;
    }

    /**
     * 发送股票关闭信息到socket服务端
     * @param model
     * @param position
     */
    public void sendCloseStockToSocket(ChatModel model,int position,GroupChatAdapter.Holder holder,Context context){
        // The displayed tip is read first because the model's data is overwritten with it below,
        // after the raw '#' data has been copied into the request. The tip text must therefore be
        // set before this runs, or the model takes whatever text the view held.
        String contents = holders.tv_tip.getText().toString();
        SendMsgReq req = new SendMsgReq();
        String content = model.getData();
        req.setData(content);
        // The receiver is always the room, type 1.
        req.setEvent(System_Event_Type.CLOSE_STOCK);
        req.setSender(model.getSender());
        Receiver receiver = new Receiver();
        // getRoomId must be a decimal integer string; anything else throws NumberFormatException
        // before the request is sent.
        receiver.setId(Integer.parseInt(model.getRoomId()));
        receiver.setType(1);
        req.setReceiver(receiver);
        // From here on the model carries the readable tip rather than the stock payload, so the
        // request and the model passed together hold different data.
        model.setData(contents);
        SendMsgToSocket.getInstance(context).asyntaskSendDatas(req,position,holder,model);
    }

    /**
     * 发送股票关闭信息到socket服务端
     * @param model
     * @param position
     */
    public void sendCloseStockToSocket(ChatModel model,int position,PrivateChatAdapter.PrivateChatHolder holder,Context context){
        // The private-chat overload does the same work only when isSuccessful is 0, including the
        // type 1 receiver and the overwrite of the model's data.
        if (model.isSuccessful == 0){
            String contents = holders.tv_tip.getText().toString();
            SendMsgReq req = new SendMsgReq();
            String content = model.getData();
            req.setData(content);
            req.setEvent(System_Event_Type.CLOSE_STOCK);
            req.setSender(model.getSender());
            Receiver receiver = new Receiver();
            receiver.setId(Integer.parseInt(model.getRoomId()));
            receiver.setType(1);
            req.setReceiver(receiver);
            model.setData(contents);
            SendMsgToSocket.getInstance(context).asyntaskSendDatas(req, position, holder, model);
        }
    }

}
