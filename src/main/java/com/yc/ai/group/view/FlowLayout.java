/*
 * Builds and fills chat-row views for group and private chat lists, choosing the work by an
 * integer event code from ChatModel. For each code, showViewToLayout creates a matching layout
 * object and adds its View to one holder container: message_content for outgoing rows,
 * recv_msgContent for incoming rows, add_stock_tip for tip rows. It then stores the layout object
 * in a field on the holder. showContentToView later reads that same holder field to bind the
 * model, so it must be called after showViewToLayout with the same code on the same holder.
 * Outgoing rows whose isSuccessful is still 0 are also sent out through the stored layout, using
 * the single shared Context held by the instance.
 */
package com.yc.ai.group.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.socket.NativeInteMethod;

import java.util.List;

/**
 * Holds no per-row state. Its only instance data is the Context that it passes to every layout it
 * creates and to most show and send calls.
 */
public class FlowLayout {

    /**
     * Set lazily by getInstance and not cleared anywhere in this class. Whatever Context the first
     * caller supplied stays in use until something reassigns this public field.
     */
    public static FlowLayout instance;
    /**
     * Used as the log tag in showContentToView. The other log calls pass the literal "FlowLayout"
     * instead.
     */
    private static final String tag = "FlowLayout";
    /**
     * This is the Context of the caller that created the instance, not necessarily the Context of
     * the current caller. It is handed to every layout constructor, every getView call and most
     * bind and send calls below.
     */
    private Context context;

    /**
     * The constructor is public, so a caller can bypass getInstance and get an instance bound to
     * its own Context.
     */
    public FlowLayout(Context context) {
        this.context = context;
    }

    /**
     * Lazy shared instance: the context argument is used only while instance is still null.
     * Example: getInstance(a) followed by getInstance(b) returns one object whose context is a, so
     * b is ignored.
     */
    public static FlowLayout getInstance(Context context){
        if(instance == null){
            instance = new FlowLayout(context);
        }
        return instance;
    }

    // Creates the message sub-layout matching the event code and attaches it to the group chat holder.
    public void showViewToLayout(ChatModel chatModel, int flag, GroupChatAdapter.Holder holder, int position) {
        // Every branch follows one pattern: construct the layout with the stored context, ask it
        // for its View, add the View only if it is non-null, then store the layout on the holder
        // even when the View was null. A code that matches no branch adds nothing and sets no
        // holder field.
        if (flag == 1){
            SendMsgLayout layout = new SendMsgLayout(context);
            View v = layout.getView(context);
            if (v!= null){
                // The container is not emptied first. Calling this method twice for the same
                // holder therefore leaves two child views in message_content.
                holder.message_content.addView(v);
            }
            // showContentToView reads holder.layout for both code 1 and code 7, which is why both
            // branches write the same field.
            holder.layout =layout;
        } else if (flag == 7){
            // Code 7 builds the same SendMsgLayout as code 1. The two codes differ only in what
            // showContentToView calls later: sendFaceMsg and sendFaceToSocket instead of sendMsg
            // and sendMsgToSocket.
            SendMsgLayout layout = new SendMsgLayout(context);
            View v = layout.getView(context);
            if (v != null){
                holder.message_content.addView(v);
            }
            holder.layout = layout;
        } else if (flag == 3){
            // The picture layout goes into holder.picLayout, which showContentToView reads for
            // code 3 both to draw and to send.
            SendPicLayout picLayout = new SendPicLayout(context);
            View v = picLayout.getView(context);
            if (v!= null){
                holder.message_content.addView(v);
            }
            holder.picLayout =picLayout;
        } else if (flag == 9){
            SendSCLayout scLayout = new SendSCLayout(context);
            View v = scLayout.getView(context);
            if (v!= null){
                holder.message_content.addView(v);
            }
            holder.scLayout =scLayout;
        } else if (flag == 5 || flag == 13){
            // This log is written at error level every time a voice row is built.
            Log.e("FlowLayout","sendVoice");
            SendVoiceLayout publicVoiceLayout = new SendVoiceLayout(context);
            View v = publicVoiceLayout.getView(chatModel,context,position);
            if (v!= null){
                holder.message_content.addView(v);
            }
            holder.sendVoiceLayout = publicVoiceLayout;
        } else if (flag == 11){
            SendShareStockLayout stockLayout = new SendShareStockLayout(context);
            View v = stockLayout.getView(context);
            if (v != null){
                holder.message_content.addView(v);
            }
            holder.sendShareStockLayout = stockLayout;
        } else if (flag == 17){
            // Tip codes use add_stock_tip rather than message_content. In this method the tip
            // codes are 15, 17, 18, 19, 20, 30 and 31, and codes 15 and 17 through 20 all share
            // holder.tipLayout.
            ChatTipLayout tipLayout = new ChatTipLayout(context);
            View v = tipLayout.getView(context);
            if (v != null){
                holder.add_stock_tip.addView(v);
            }
            holder.tipLayout = tipLayout;
        } else if( flag == 24){//亮剑
            // Codes 24 and 26 both create a SendZBJMsgLayout in holder.zbjLayout.
            // showContentToView then calls a different method on it for each code, and only code
            // 24 sends.
            SendZBJMsgLayout zbjLayout = new SendZBJMsgLayout(context);
            View view1 = zbjLayout.getView(context);
            if (view1 != null){
                holder.message_content.addView(view1);
            }
            holder.zbjLayout = zbjLayout;
        } else if (flag == 26){
            SendZBJMsgLayout zbjLayout = new SendZBJMsgLayout(context);
            View view1 = zbjLayout.getView(context);
            if (view1!= null){
                holder.message_content.addView(view1);
            }
            holder.zbjLayout = zbjLayout;
        } else if (flag == 28) {//发送红包
            // holder.sendHbLayout is read only by the code 28 branch of the group
            // showContentToView. The private holder has no handling for codes 28 to 31.
            SendHBLayout sendHbLayout = new SendHBLayout(context);
            View view1 = sendHbLayout.getView(context);
            if (view1 != null) {
                holder.message_content.addView(view1);
            }
            holder.sendHbLayout = sendHbLayout;
        } else if (flag == 30) {//发送红包提示
            // Codes 30 and 31 share holder.hbTipLayout. Code 30 later calls showSendHB and may
            // send, while code 31 calls only showRecvHB.
            HBTipLayout hbTipLayout = new HBTipLayout(context);
            View view1 = hbTipLayout.getView(context);
            if (view1 != null) {
                holder.add_stock_tip.addView(view1);
            }
            holder.hbTipLayout = hbTipLayout;
        } else if (flag == 19){
            // Code 19 builds exactly the same tip layout as code 17. Only the bind step
            // distinguishes them: showColseStockMsg versus showSendStockMsg.
            ChatTipLayout tipLayout = new ChatTipLayout(context);
            View v = tipLayout.getView(context);
            if (v != null){
                holder.add_stock_tip.addView(v);
            }
            holder.tipLayout = tipLayout;
        } else if (flag == 2){
            // Incoming codes put their view in recv_msgContent, a container separate from the one
            // used for outgoing rows.
            RecvTextLayout recvTextlayout = new RecvTextLayout(context);
            View v =recvTextlayout.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvTextLayout = recvTextlayout;
        } else if (flag == 8){
            // Code 8 reuses RecvTextLayout from code 2. showContentToView picks
            // showFaceContentToView for it instead of showContentToView.
            RecvTextLayout recvTextlayout = new RecvTextLayout(context);
            View v =recvTextlayout.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvTextLayout = recvTextlayout;
        } else if (flag == 4){
            // The image layout stored here is read for code 4 by showRecvToView.
            RecvImageLayout imgeLayout = new RecvImageLayout(context);
            View v =imgeLayout.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvImageLayout = imgeLayout;
        } else if (flag == 12){
            // The field name recvshareStockLayout is spelled with a lowercase "s". It differs in
            // case from the outgoing field sendShareStockLayout.
            RecvShareStockLayout stockLayout = new RecvShareStockLayout(context);
            View v =stockLayout.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvshareStockLayout = stockLayout;
        } else if (flag == 18){
            // Code 18 uses the same tip layout as code 17. In showContentToView it is drawn with
            // showSendStockMsg but is never sent.
            ChatTipLayout tipLayout = new ChatTipLayout(context);
            View v =tipLayout.getView(context);
            if (v != null){
                holder.add_stock_tip.addView(v);
            }
            holder.tipLayout = tipLayout;
        } else if (flag == 31) {//红包走动提示
            // This branch is identical to the one for code 30, so holder.hbTipLayout holds a fresh
            // HBTipLayout whichever of the two codes the row carries.
            HBTipLayout hbTipLayout = new HBTipLayout(context);
            View view1 = hbTipLayout.getView(context);
            if (view1 != null) {
                holder.add_stock_tip.addView(view1);
            }
            holder.hbTipLayout = hbTipLayout;
        } else if (flag == 10){
            // The SC receive layout is read for code 10 by showSCContentToView.
            RecvSCLayout recvSCLayout = new RecvSCLayout(context);
            View v =recvSCLayout.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvSCLayout = recvSCLayout;
        } else if (flag == 6 || flag == 14){
            // Codes 6 and 14 share one branch. Its getView takes (context, chatModel), the reverse
            // of the send-voice layout's (chatModel, context, position).
            ChatRecvVoiceLayout recvVoiceLayout = new ChatRecvVoiceLayout(context);
            View v =recvVoiceLayout.getView(context,chatModel);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvVoiceLayout = recvVoiceLayout;
        } else if (flag == 15){
            ChatTipLayout tipLayout = new ChatTipLayout(context);
            // Code 15 gets the same tip layout as codes 17 to 20. Its content is drawn later by
            // showEnjoyMsg.
            View v =tipLayout.getView(context);
            if (v != null){
                holder.add_stock_tip.addView(v);
            }
            holder.tipLayout = tipLayout;
        } else if (flag == 20){
            ChatTipLayout tipLayout = new ChatTipLayout(context);
            View v =tipLayout.getView(context);
            if (v != null){
                holder.add_stock_tip.addView(v);
            }
            holder.tipLayout = tipLayout;
        } else if (flag == 25){//转播团，接受
            // In the group holder, codes 25 and 27 both store into holder.recvZbj. The private
            // holder uses a field named recvZBJLayout for the same layout type.
            RecvZBJMsg recvZbj = new RecvZBJMsg(context);
            View v = recvZbj.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvZbj = recvZbj;
        } else if (flag == 27){//接受劲敌
            RecvZBJMsg recvZbj = new RecvZBJMsg(context);
            View v = recvZbj.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvZbj = recvZbj;
        } else if (flag == 29) {//接受红包
            RecvHBLayout recvHbLayout = new RecvHBLayout(context);
            // holder.recvHbLayout is read only by the code 29 branch of the group
            // showContentToView.
            View v = recvHbLayout.getView(context);
            if (v != null) {
                holder.recv_msgContent.addView(v);
            }
            holder.recvHbLayout = recvHbLayout;
        }
    }

    // Creates the message sub-layout matching the event code and attaches it to the private chat holder.
    public void showViewToLayout(ChatModel chatModel, int flag, PrivateChatAdapter.PrivateChatHolder holder, int position) {
        // This method mirrors the group version for the private holder type. It adds code 23 and
        // has no branch for codes 20 or 28 to 31, so those codes leave this holder untouched.
        if (flag == 1){
            SendMsgLayout layout = new SendMsgLayout(context);
            View v = layout.getView(context);
            if (v != null){
                holder.message_content.addView(v);
            }
            // Written at error level after each code 1 view is built. Code 7 rows are not logged.
            Log.e("FlowLayout","showViewToLayout=======");
            holder.layout =layout;
        }else if (flag == 7){
            SendMsgLayout layout = new SendMsgLayout(context);
            View v = layout.getView(context);
            if (v != null){
                holder.message_content.addView(v);
            }
            holder.layout =layout;
        } else if (flag == 3){
            SendPicLayout picLayout = new SendPicLayout(context);
            View v = picLayout.getView(context);
            if (v!= null){
                holder.message_content.addView(v);
            }
            holder.picLayout =picLayout;
        } else if (flag == 9){
            SendSCLayout scLayout = new SendSCLayout(context);
            View v = scLayout.getView(context);
            if (v!= null){
                holder.message_content.addView(v);
            }
            holder.scLayout =scLayout;
        } else if (flag == 5 || flag == 13){
            // This log is written at error level every time a private voice row is built.
            Log.e("FlowLayout","sendVoice");
            SendVoiceLayout voiceLayout = new SendVoiceLayout(context);
            // As in the group method, the voice layout receives the model and position when it is
            // created.
            View v = voiceLayout.getView(chatModel,context,position);
            if (v!= null){
                holder.message_content.addView(v);
            }
            holder.sendVoiceLayout = voiceLayout;
        } else if (flag == 11){
            SendShareStockLayout stockLayout = new SendShareStockLayout(context);
            View v = stockLayout.getView(context);
            if (v != null){
                holder.message_content.addView(v);
            }
            holder.sendShareStockLayout = stockLayout;
        } else if (flag == 17){
            ChatTipLayout tipLayout = new ChatTipLayout(context);
            View v = tipLayout.getView(context);
            if (v != null){
                holder.add_stock_tip.addView(v);
            }
            holder.tipLayout = tipLayout;
        } else if (flag == 19){
            ChatTipLayout tipLayout = new ChatTipLayout(context);
            View v = tipLayout.getView(context);
            if (v != null){
                holder.add_stock_tip.addView(v);
            }
            holder.tipLayout = tipLayout;
        } else if (flag == 2){
            RecvTextLayout recvTextlayout = new RecvTextLayout(context);
            View v =recvTextlayout.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvTextLayout = recvTextlayout;
        } else if (flag == 8){
            RecvTextLayout recvTextlayout = new RecvTextLayout(context);
            View v =recvTextlayout.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvTextLayout = recvTextlayout;
        } else if (flag == 4){
            RecvImageLayout imgeLayout = new RecvImageLayout(context);
            View v =imgeLayout.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvImageLayout = imgeLayout;
        } else if (flag == 12){
            RecvShareStockLayout stockLayout = new RecvShareStockLayout(context);
            View v =stockLayout.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvshareStockLayout = stockLayout;
        } else if (flag == 18){
            ChatTipLayout tipLayout = new ChatTipLayout(context);
            View v =tipLayout.getView(context);
            if (v != null){
                holder.add_stock_tip.addView(v);
            }
            holder.tipLayout = tipLayout;
        } else if (flag == 10){
            RecvSCLayout recvSCLayout = new RecvSCLayout(context);
            View v = recvSCLayout.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvSCLayout = recvSCLayout;
        } else if (flag == 6 || flag == 14){
            ChatRecvVoiceLayout recvVoiceLayout = new ChatRecvVoiceLayout(context);
            View v =recvVoiceLayout.getView(context,chatModel);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvVoiceLayout = recvVoiceLayout;
        } else if (flag == 25){
            // The private holder keeps the incoming ZBJ layout in recvZBJLayout. The private
            // showContentToView reads that field for codes 25 and 27.
            RecvZBJMsg zbjMsg = new RecvZBJMsg(context);
            View v= zbjMsg.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvZBJLayout = zbjMsg;
        } else if (flag == 27){
            RecvZBJMsg zbjMsg = new RecvZBJMsg(context);
            View v= zbjMsg.getView(context);
            if (v != null){
                holder.recv_msgContent.addView(v);
            }
            holder.recvZBJLayout = zbjMsg;
        } else if (flag == 15){
            ChatTipLayout tipLayout = new ChatTipLayout(context);
            View v =tipLayout.getView(context);
            if (v != null){
                holder.add_stock_tip.addView(v);
            }
            holder.tipLayout = tipLayout;
        } else if ( flag == 23){//添加私聊劲敌同意
            // The tip view for code 23 is attached to add_stock_tip and stored in
            // holder.tipLayout, which showContentToView for code 23 then fills.
            ChatTipLayout tipLayout = new ChatTipLayout(context);
            View v =tipLayout.getView(context);
            if (v != null){
                holder.add_stock_tip.addView(v);
            }
            holder.tipLayout = tipLayout;
        } else if ( flag == 24){//亮剑
            // Codes 24 and 26 store a SendZBJMsgLayout in holder.zbjLayout. The private
            // showContentToView binds it with the Pri-prefixed methods rather than the group ones.
            SendZBJMsgLayout zbjMsgLayout = new SendZBJMsgLayout(context);
            View v =zbjMsgLayout.getView(context);
            if (v != null){
                holder.message_content.addView(v);
            }
            holder.zbjLayout = zbjMsgLayout;
        } else if (flag == 26){
            SendZBJMsgLayout zbjMsgLayout = new SendZBJMsgLayout(context);
            View v =zbjMsgLayout.getView(context);
            if (v != null){
                holder.message_content.addView(v);
            }
            holder.zbjLayout = zbjMsgLayout;
        }
    }

    // Fills the group chat holder for the model's event; unsent outgoing messages (isSuccessful == 0)
    // are marked as sending (3) and pushed to the socket.
    public void showContentToView(Activity mActivity,ChatModel chatModel, GroupChatAdapter.Holder holder,
                                  int position, GroupChatAdapter chatAdapter, NativeInteMethod client,
                                  List<ChatModel> listModels, List<List<ChatEmoji>> emoji, ViewGroup viewGroup) {
        // Each branch dereferences the holder field that showViewToLayout stored for the same
        // code. That earlier call with the matching code is therefore a precondition. A code with
        // no branch here draws nothing.
        if (chatModel.getEvent() == 1){
            // Outgoing rows first bind the shared row data with setDataToView, tip rows with
            // setDataToViewForTipMsg, and incoming rows with setDataToViewForRecvContent. Only
            // after that does the specific layout fill its own view.
            chatAdapter.setDataToView(holder,chatModel,position);
            holder.layout.sendMsg(chatModel,holder,emoji,viewGroup,position);
            // The model is moved from 0 to 3 before the send call, so a later call with the same
            // model fails this test and only redraws. Example: first bind, isSuccessful goes 0 to
            // 3 and one send is made; second bind sees 3 and skips the send.
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.layout.sendMsgToSocket(context, chatModel, position, client, holder);
            }
        } else  if (chatModel.getEvent() == 7){
            chatAdapter.setDataToView(holder,chatModel,position);
            // This branch passes viewGroup before position. The private method calls sendFaceMsg
            // with those two arguments in the reverse order.
            holder.layout.sendFaceMsg(chatModel,holder,context,viewGroup,position);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.layout.sendFaceToSocket(context,chatModel,position,client,holder);
            }
        } else if(chatModel.getEvent() == 3){
            chatAdapter.setDataToView(holder,chatModel,position);
            // Code 3 draws and sends through picLayout. Unlike codes 1 and 7, its send call does
            // not receive client.
            holder.picLayout.showContentToView(chatModel,holder,context,position);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.picLayout.sendContentToSocket(chatModel,holder,context,position);
            }
        } else if (chatModel.getEvent() == 9){
            chatAdapter.setDataToView(holder,chatModel,position);
            holder.scLayout.showContentToSCView(chatModel,holder,context,position);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                // The payload is logged at debug level just before it is handed to the SC layout
                // for sending.
                Log.d(tag,"sendDataToSocket = "+ chatModel.getData());
                holder.scLayout.sendDataToSocket(chatModel,holder,context,position);
            }
        }else if (chatModel.getEvent() == 11){
            chatAdapter.setDataToView(holder,chatModel,position);
            holder.sendShareStockLayout.showDataToView(context,chatModel,position,holder);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.sendShareStockLayout.sendDataToSocket(context,chatModel,position,holder);
            }
        } else if (chatModel.getEvent() == 5 || chatModel.getEvent() == 13){
            chatAdapter.setDataToView(holder,chatModel,position);
            // The voice layout receives the full listModels and the adapter, in addition to the
            // current model and position.
            holder.sendVoiceLayout.showSendVoiceToView(chatModel,holder,position,context,listModels,chatAdapter);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                // Group voice rows send through sendVoiceToSocket. The private method uses
                // sendSLVoiceToSocket instead.
                holder.sendVoiceLayout.sendVoiceToSocket(chatModel,holder,position,context,listModels);
            }
        } else if (chatModel.getEvent() == 17){
            // Code 17 is the first tip code here that can send. It binds through the tip variant,
            // then draws with showSendStockMsg.
            chatAdapter.setDataToViewForTipMsg(holder,chatModel,position);
            holder.tipLayout.showSendStockMsg(context,chatModel);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.tipLayout.sendStockContentToSocket(chatModel,position,holder,context);
            }
        } else if (chatModel.getEvent() == 24){//亮剑
            chatAdapter.setDataToView(holder,chatModel,position);
            // Code 24 uses the group-specific showContentToSendMsgView and sendMsgToSocket on the
            // shared zbjLayout.
            holder.zbjLayout.showContentToSendMsgView(chatModel, holder, context, position);
            if(chatModel.isSuccessful == 0){
                chatModel.isSuccessful = 3;
                holder.zbjLayout.sendMsgToSocket(chatModel,holder,context,position);
            }
        } else if (chatModel.getEvent() == 26 ){
            chatAdapter.setDataToView(holder,chatModel,position);
            // Code 26 only draws. It has no isSuccessful check, so nothing is sent from this
            // branch.
            holder.zbjLayout.showSZJDContentToView(chatModel,holder,context,position);
        }  else if (chatModel.getEvent() == 28) {//发送红包
            chatAdapter.setDataToView(holder, chatModel, position);
            // Only codes 28, 29 and 30 use mActivity: 28 and 29 pass it to their draw calls, and
            // 30 passes it to its send call.
            holder.sendHbLayout.showSendHBContentToView(mActivity,chatModel, holder, context);
            if (chatModel.isSuccessful == 0) {
                chatModel.isSuccessful = 3;
                // In this method, only codes 1, 7, 28 and 30 hand client to their send call. The
                // other outgoing codes call send methods that do not receive it.
                holder.sendHbLayout.sendHBMsgToSocket(context, chatModel, position, client, holder);
            }
        } else if (chatModel.getEvent() == 30){//发红包提示
            chatAdapter.setDataToViewForTipMsg(holder,chatModel,position);
            holder.hbTipLayout.showSendHB(chatModel,holder,context);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                // Here mActivity takes the Context position that the code 28 send call fills with
                // context.
                holder.hbTipLayout.sendHBToSocket(mActivity ,chatModel, position, client, holder);
            }
        } else if (chatModel.getEvent() == 19){
            chatAdapter.setDataToViewForTipMsg(holder,chatModel,position);
            // Codes 19 and 20 share showColseStockMsg. Only code 19 checks isSuccessful and sends.
            holder.tipLayout.showColseStockMsg(chatModel,position,holder,context);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.tipLayout.sendCloseStockToSocket(chatModel,position,holder,context);
            }
        } else if (chatModel.getEvent() == 2) {
            // From this branch on, every code is incoming or a tip drawn without sending. None of
            // them reads or changes isSuccessful.
            chatAdapter.setDataToViewForRecvContent(holder, chatModel, position);
            // The text is drawn into holder.rl_right, with viewGroup passed alongside, rather than
            // into a layout-owned view.
            holder.recvTextLayout.showContentToView(chatModel, holder.rl_right, position, viewGroup);
        } else if (chatModel.getEvent() == 8){
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            holder.recvTextLayout.showFaceContentToView(chatModel,context,holder.rl_right, viewGroup,position);
        } else if (chatModel.getEvent() == 4){
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            holder.recvImageLayout.showRecvToView(chatModel,context);
        } else if (chatModel.getEvent() == 10) {
            chatAdapter.setDataToViewForRecvContent(holder, chatModel, position);
            holder.recvSCLayout.showSCContentToView(chatModel, context);
        } else if(chatModel.getEvent() == 18){
            chatAdapter.setDataToViewForTipMsg(holder,chatModel,position);
            // Code 18 draws exactly as code 17 does, but without the isSuccessful check or the
            // send.
            holder.tipLayout.showSendStockMsg(context,chatModel);
        } else if (chatModel.getEvent() == 12){
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            holder.recvshareStockLayout.showContentToView(context,chatModel);
        } else if (chatModel.getEvent() == 6 || chatModel.getEvent() == 14){
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            holder.recvVoiceLayout.showVoiceContent(chatModel,context);
        } else if(chatModel.getEvent() == 15){
            chatAdapter.setDataToViewForTipMsg(holder,chatModel,position);
            // Code 15 draws through showEnjoyMsg and has no send step.
            holder.tipLayout.showEnjoyMsg(chatModel,position,holder,context);
        } else if(chatModel.getEvent() == 20){
            chatAdapter.setDataToViewForTipMsg(holder,chatModel,position);
            holder.tipLayout.showColseStockMsg(chatModel,position,holder,context);
        } else if(chatModel.getEvent() == 25){
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            // Codes 25 and 27 both read holder.recvZbj, using showMsgToView and
            // showRecvSZJDContent respectively.
            holder.recvZbj.showMsgToView(chatModel,context);
        } else if (chatModel.getEvent() == 27) {
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            holder.recvZbj.showRecvSZJDContent(chatModel,context);
        } else if (chatModel.getEvent() == 29) {//接受红包
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            // This is the only incoming branch that needs mActivity.
            holder.recvHbLayout.showRecvHB(mActivity,chatModel,context);
        }  else if (chatModel.getEvent() == 31) {//红包走动提示
            chatAdapter.setDataToViewForTipMsg(holder,chatModel,position);
            // Code 31 reuses the HBTipLayout built for it in showViewToLayout and only draws it,
            // with no send.
            holder.hbTipLayout.showRecvHB(chatModel,holder,context);
        }
    }

    // Fills the private chat holder for the model's event; unsent outgoing messages (isSuccessful == 0)
    // are marked as sending (3) and pushed to the socket.
    public void showContentToView(ChatModel chatModel, PrivateChatAdapter.PrivateChatHolder holder,
                                  int position, PrivateChatAdapter chatAdapter, NativeInteMethod client,
                                  List<ChatModel> listModels, ViewGroup viewGroup) {
        // Dispatch matches the group method, but without mActivity or emoji. Codes 24 and 26 use
        // Pri-prefixed methods, code 23 is added, and codes 20 and 28 to 31 draw nothing.
        if (chatModel.getEvent() == 1){
            chatAdapter.setDataToView(holder,chatModel,position);
            // The private sendMsg takes no emoji list, unlike the group call.
            holder.layout.sendMsg(chatModel,holder,viewGroup,position);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.layout.sendMsgToSocket(context, chatModel, position, client, holder);
            }
        } else if (chatModel.getEvent() == 7) {
            chatAdapter.setDataToView(holder,chatModel,position);
            holder.layout.sendFaceMsg(chatModel,holder,context,position,viewGroup);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.layout.sendFaceToSocket(context,chatModel,position,client,holder);
            }
        } else if (chatModel.getEvent() == 3){
            chatAdapter.setDataToView(holder,chatModel,position);
            holder.picLayout.showContentToView(chatModel,holder,context,position);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.picLayout.sendContentToSocket(chatModel,holder,context,position);
            }
        } else if (chatModel.getEvent() == 9){
            chatAdapter.setDataToView(holder,chatModel,position);
            holder.scLayout.showContentToSCView(chatModel,holder,context,position);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.scLayout.sendDataToSocket(chatModel,holder,context,position);
            }
        }else if (chatModel.getEvent() == 11){
            chatAdapter.setDataToView(holder,chatModel,position);
            holder.sendShareStockLayout.showDataToView(context,chatModel,position,holder);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.sendShareStockLayout.sendDataToSocket(context,chatModel,position,holder);
            }
        } else if (chatModel.getEvent() == 5 || chatModel.getEvent() == 13){
            chatAdapter.setDataToView(holder,chatModel,position);
            // Logs the event code and raw data at error level for every private voice bind.
            Log.e(tag,"SEND_VOICE------"+ chatModel.getEvent() + "contents == " + chatModel.data);
            // Drawing is skipped when no SendVoiceLayout is stored on the holder.
            if (holder.sendVoiceLayout != null){
                holder.sendVoiceLayout.showSendVoiceToView(chatModel,holder,position,context,listModels,chatAdapter);
            }
            // As in the other outgoing branches, the status is moved from 0 to 3 before the send,
            // so only the first bind of an unsent model sends it.
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.sendVoiceLayout.sendSLVoiceToSocket(chatModel,holder,position,context,listModels);
            }
        } else if(chatModel.getEvent() == 17){
            chatAdapter.setDataToViewForTipMsg(holder,chatModel,position);
            holder.tipLayout.showSendStockMsg(context,chatModel);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.tipLayout.sendStockContentToSocket(chatModel,position,holder,context);
            }
        }else if (chatModel.getEvent() == 19){
            chatAdapter.setDataToViewForTipMsg(holder,chatModel,position);
            holder.tipLayout.showColseStockMsg(chatModel,position,holder,context);
            if (chatModel.isSuccessful == 0 ){
                chatModel.isSuccessful = 3;
                holder.tipLayout.sendCloseStockToSocket(chatModel,position,holder,context);
            }
        } else if (chatModel.getEvent() == 24 ){
            chatAdapter.setDataToView(holder,chatModel,position);
            // The private code 24 path draws and sends with showPriContentToView and
            // sendPriSendMsgToSocket on holder.zbjLayout.
            holder.zbjLayout.showPriContentToView(chatModel,holder,context,position);
            if(chatModel.isSuccessful == 0){
                chatModel.isSuccessful = 3;
                holder.zbjLayout.sendPriSendMsgToSocket(chatModel,holder,context,position);
            }
        } else if (chatModel.getEvent() == 26 ){
            chatAdapter.setDataToView(holder,chatModel,position);
            // Private code 26 only draws and never sends, matching the group behaviour for that
            // code.
            holder.zbjLayout.showPriSZJDContentToView(chatModel,holder,context,position);
        } else if (chatModel.getEvent() == 2){
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            // Incoming text is drawn into holder.rl_right, the same way as in the group method.
            holder.recvTextLayout.showContentToView(chatModel,holder.rl_right,position,viewGroup);
        } else if (chatModel.getEvent() == 8){
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            holder.recvTextLayout.showFaceContentToView(chatModel,context,holder.rl_right,viewGroup,position);
        } else if (chatModel.getEvent() == 4){
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            holder.recvImageLayout.showRecvToView(chatModel,context);
        } else if (chatModel.getEvent() == 10 ){
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            holder.recvSCLayout.showSCContentToView(chatModel,context);
        }  else if (chatModel.getEvent() == 18){
            chatAdapter.setDataToViewForTipMsg(holder,chatModel,position);
            // Code 18 only draws. It shares showSendStockMsg with code 17, which also sends.
            holder.tipLayout.showSendStockMsg(context,chatModel);
        } else if (chatModel.getEvent() == 12){
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            holder.recvshareStockLayout.showContentToView(context,chatModel);
        }  else if (chatModel.getEvent() == 6 || chatModel.getEvent() == 14){
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            // Codes 6 and 14 share showVoiceContent, which is given only the model and the
            // context.
            holder.recvVoiceLayout.showVoiceContent(chatModel,context);
        }  else if(chatModel.getEvent() == 15){
            chatAdapter.setDataToViewForTipMsg(holder,chatModel,position);
            holder.tipLayout.showEnjoyMsg(chatModel,position,holder,context);
        } else if( chatModel.getEvent() == 23){ //接收私聊劲敌同意
            // Code 23 binds through setDataToView, not the tip variant, even though its view sits
            // in add_stock_tip. It draws through showAgreeSLMsg and never sends.
            chatAdapter.setDataToView(holder,chatModel,position);
            holder.tipLayout.showAgreeSLMsg(chatModel,position,holder,context);
        } else if (chatModel.getEvent() == 25){
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            // The private holder reads recvZBJLayout here, the field that showViewToLayout fills
            // for codes 25 and 27.
            holder.recvZBJLayout.showMsgToView(chatModel,context);
        } else if (chatModel.getEvent() == 27 ) {
            chatAdapter.setDataToViewForRecvContent(holder,chatModel,position);
            // Code 27 draws with showRecvSZJDContent on the same layout that code 25 uses. Neither
            // code sends.
            holder.recvZBJLayout.showRecvSZJDContent(chatModel,context);
        }
    }
}
