/*
 * Renders outgoing text and emoji chat bubbles for both group and private chats and turns such
 * messages into socket requests. Each pair of overloads does the same work and differs only in the
 * adapter holder type it accepts. The display methods write into the TextView found by the most
 * recent getView call, so getView must come first; each render overwrites that view's text and
 * long-press listener. A long press opens a MessageOperatePop whose copy action puts the message
 * data on the clipboard. The send methods fill a SendMsgReq with SEND_TEXT or SEND_FACE and hand
 * it to SendMsgToSocket.
 */
package com.yc.ai.group.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.common.Constant.System_Event_Type;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.sendmsg.SendMsgToSocket;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.utils.copy.MessageOperatePop;
import com.yc.ai.topic.utils.TopicEmoParser;

import java.util.List;

/**
 * 发送消息布局
 */
public class SendMsgLayout extends LinearLayout {
    private static final String tag = "SendMsgLayout";

    /**
     * Shared instance created by getInstance; its holders field belongs to whichever row getView
     * inflated last.
     */
    public static SendMsgLayout instance;
    Holders holders;

    public class Holders {
        public TextView msg_content;
    }

    /**
     * Set to the raw content only when a message takes the plain-text branch; the emoji branch
     * leaves the previous value in place.
     */
    private String    text;
    /**
     * Popup most recently built by getPopMenu.
     */
    private MessageOperatePop currentPop;

    /**
     * Creates the shared instance once, from the application context so that the singleton does
     * not keep an Activity; later calls ignore their argument.
     */
    public static SendMsgLayout getInstance(Context context) {
        if (instance == null) {
            instance = new SendMsgLayout(context.getApplicationContext());
        }
        return instance;
    }

    public SendMsgLayout(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    public SendMsgLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates a new bubble and points holders at its TextView, replacing any earlier one.
     */
    public View getView(Context context) {
        View v = inflate(context, R.layout.chat_sendmsg, null);

        holders = new Holders();
        holders.msg_content = (TextView) v.findViewById(R.id.msg_content);
        return v;
    }

    /**
     * Shows a text message. Content containing '[' is cut at each ']', and every piece goes
     * through the emoji parser and is appended. Other content is set as plain text. Empty content
     * leaves the TextView as it was, but the long-press menu is still installed.
     */
    public void sendMsg(final ChatModel model, final GroupChatAdapter.Holder holder, List<List<ChatEmoji>> emoji,
                        final ViewGroup view, final int position) {
        String content = model.data;

        if (!TextUtils.isEmpty(content)) {
            // Cleared first because the pieces below are appended, and a reused view may still
            // hold an earlier message.
            holders.msg_content.setText("");
            boolean isStr = content.contains("[");// 判断该字符串中是否包含"["

            if (isStr) {
                // The -1 limit keeps trailing empty pieces. E.g. "hi[smile]yo" gives
                // ["hi[smile","yo"], which is rebuilt below as "hi[smile]" and "yo", so each
                // bracketed token reaches the parser whole; "ok]" gives ["ok",""].
                String[] faces = content.split("]", -1);

                if (faces.length >= 1) {
                    for (int i = 0; i < faces.length; i++) {
                        String split_face = faces[i];
                        // 补回被split去掉的"]"
                        if (i < faces.length - 1) {
                            split_face += "]";
                        }
                        CharSequence string = TopicEmoParser.getInstance(getContext())
                                .parserEmoCharSequence(split_face);

                        holders.msg_content.append(string);
                    }
                } else {
                    holders.msg_content.setText(content);
                    text = content;
                }
            } else {
                holders.msg_content.setText(content);
                text = content;
            }
        }
        // 文本框长按事件，弹出复制菜单
        holders.msg_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessageOperatePop popup = getPopMenu(view, new OperateItemClickListener(model, position));
                popup.show(v);

                return true;
            }
        });
    }

    /**
     * Builds the popup for the given parent, records it in currentPop and wires the item listener
     * to it before returning it for show.
     */
    private MessageOperatePop getPopMenu(ViewGroup parent, MessageOperatePop.OnItemClickListener listener) {
        MessageOperatePop popupView = MessageOperatePop.instance(getContext(), parent);
        currentPop = popupView;
        popupView.setOnItemClickListener(listener);
        return popupView;
    }

    /**
     * Private-chat counterpart of the group sendMsg; the clearing, splitting, parsing and
     * long-press steps are identical.
     */
    public void sendMsg(final ChatModel model, PrivateChatAdapter.PrivateChatHolder holder,
                        final ViewGroup view, final int position) {
        String content = model.data;

        if (!TextUtils.isEmpty(content)) {
            holders.msg_content.setText("");

            boolean isStr = content.contains("[");// 判断该字符串中是否包含"["

            if (isStr) {
                String[] faces = content.split("]", -1);

                if (faces.length >= 1) {
                    for (int i = 0; i < faces.length; i++) {
                        String split_face = faces[i];
                        // 补回被split去掉的"]"
                        if (i < faces.length - 1) {
                            split_face += "]";
                        }
                        CharSequence string = TopicEmoParser.getInstance(getContext()).parserEmoCharSequence(split_face);

                        holders.msg_content.append(string);
                    }
                } else {
                    holders.msg_content.setText(content);
                    text = content;
                }
            } else {
                holders.msg_content.setText(content);
                text = content;
            }
        }

        // 文本框长按事件，弹出复制菜单
        holders.msg_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessageOperatePop popup = getPopMenu(view, new OperateItemClickListener(model, position));
                popup.show(v);

                return true;
            }
        });
    }

    /**
     * 发送带表情符号的内容
     *
     * @param model    ChatModel
     * @param view     ChatListView
     */
    public void sendFaceMsg(final ChatModel model, GroupChatAdapter.Holder holder,
                            Context context, final ViewGroup view, final int position) {
        String content = model.data;

        if (!TextUtils.isEmpty(content)) {
            holders.msg_content.setText("");
            // The whole content goes to the emoji parser as one piece, unlike sendMsg, which first
            // cuts it at each ']'.
            String[] faces = new String[] { content };

            for (int i = 0; i < faces.length; i++) {
                String split_face = faces[i];
                CharSequence string = TopicEmoParser.getInstance(getContext()).parserEmoCharSequence(split_face);

                holders.msg_content.append(string);
            }
        }

        // 文本框长按事件，弹出复制菜单
        holders.msg_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessageOperatePop popup = getPopMenu(view, new OperateItemClickListener(model, position));
                popup.show(v);

                return true;
            }
        });
    }

    /**
     * 发送带表情符号的内容
     *
     * @param model    ChatModel
     * @param view     ChatListView
     */
    public void sendFaceMsg(final ChatModel model, PrivateChatAdapter.PrivateChatHolder holder,
                            Context context, final int position, final ViewGroup view) {
        String content = model.data;

        if (!TextUtils.isEmpty(content)) {
            holders.msg_content.setText("");
            // Same single-piece parsing as the group overload; here the position parameter comes
            // before the parent view.
            String[] faces = new String[] { content };

            for (int i = 0; i < faces.length; i++) {
                String split_face = faces[i];
                CharSequence string = TopicEmoParser.getInstance(getContext()).parserEmoCharSequence(split_face);

                holders.msg_content.append(string);
            }
        }

        // 文本框长按事件，弹出复制菜单
        holders.msg_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessageOperatePop popup = getPopMenu(view, new OperateItemClickListener(model, position));
                popup.show(v);

                return true;
            }
        });
    }

    /**
     * Group text send: copies data, sender and receiver into a SEND_TEXT request and passes it to
     * SendMsgToSocket with the row position, holder and model.
     */
    public void sendMsgToSocket(Context context, ChatModel model, int position,
                                NativeInteMethod client, GroupChatAdapter.Holder holder) {
        LogUtils.e(tag, "model.data====" + model.data);
        SendMsgReq req = new SendMsgReq();
        req.setData(model.getData());
        req.setSender(model.getSender());
        req.setEvent(System_Event_Type.SEND_TEXT);// 群聊
        req.setReceiver(model.getReceiver());

        SendMsgToSocket msgToSocket = new SendMsgToSocket(context, client);
        msgToSocket.asyntaskSendDatas(req, position, holder, model);
    }

    /**
     * 发送消息文本
     *
     * @param context  Context
     * @param model    ChatModel
     * @param position 该项目在Listview的位置
     * @param client   NativeInteMethod
     * @param holder   Holder
     */
    public void sendMsgToSocket(Context context, ChatModel model, int position,
                                NativeInteMethod client, PrivateChatAdapter.PrivateChatHolder holder) {
        // Builds the same SEND_TEXT request as the group overload; only the holder type handed to
        // SendMsgToSocket differs.
        SendMsgReq req = new SendMsgReq();
        req.setData(model.getData());
        req.setSender(model.getSender());
        req.setEvent(System_Event_Type.SEND_TEXT);
        req.setReceiver(model.getReceiver());

        SendMsgToSocket msgToSocket = new SendMsgToSocket(context, client);
        msgToSocket.asyntaskSendDatas(req, position, holder, model);
    }

    /**
     * 点击发送表情消息
     *
     * @param context  Context
     * @param model    ChatModel
     * @param position 该项目在Listview的位置
     * @param client   NativeInteMethod
     * @param holder   Holder
     */
    public void sendFaceToSocket(Context context, ChatModel model, int position,
                                 NativeInteMethod client, GroupChatAdapter.Holder holder) {
        // SEND_FACE marks the request as an emoji message; apart from the event, it is built like
        // the text request.
        SendMsgReq req = new SendMsgReq();
        req.setData(model.getData());
        req.setSender(model.getSender());
        req.setEvent(System_Event_Type.SEND_FACE);// (点击)
        req.setReceiver(model.getReceiver());

        SendMsgToSocket msgToSocket = new SendMsgToSocket(context, client);
        msgToSocket.asyntaskSendDatas(req, position, holder, model);
    }

    /**
     * 点击发送表情消息
     *
     * @param model    model
     * @param position position
     * @param client   client
     * @param holder   holder
     */
    public void sendFaceToSocket(Context context, ChatModel model, int position,
                                 NativeInteMethod client, PrivateChatAdapter.PrivateChatHolder holder) {
        // Private-chat emoji request, built the same way as the group one.
        SendMsgReq req = new SendMsgReq();
        req.setData(model.getData());
        req.setSender(model.getSender());
        req.setEvent(System_Event_Type.SEND_FACE);// (点击)
        req.setReceiver(model.getReceiver());

        SendMsgToSocket msgToSocket = new SendMsgToSocket(context, client);
        msgToSocket.asyntaskSendDatas(req, position, holder, model);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 实现长按事件点击的监听类
     */
    public class OperateItemClickListener implements MessageOperatePop.OnItemClickListener {

        private ChatModel mMsgInfo;
        private int mType;
        private int mPosition;

        /**
         * Captures the message, its event type and its list position when the menu is built, so a
         * copy uses the data of the message that was long-pressed even if the row view is later
         * reused.
         */
        public OperateItemClickListener(ChatModel msgInfo, int chatPosition) {
            this.mMsgInfo = msgInfo;
            this.mType = msgInfo.getEvent();
            this.mPosition = chatPosition;
        }

        @SuppressLint("NewApi")
        @Override
        public void onCopyClick() {
            try {
                ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                // ClipData and setPrimaryClip need API 11 or later; on older releases the text is
                // set on the manager directly.
                if (Build.VERSION.SDK_INT >= 11) {
                    // 设置剪贴板中的文本
                    ClipData data = ClipData.newPlainText("data", mMsgInfo.getData());
                    // 添加到系统的剪贴板里，等待粘贴
                    manager.setPrimaryClip(data);
                } else {
                    // 添加到系统的剪贴板里，等待粘贴
                    manager.setText(mMsgInfo.getData());
                }
            } catch (Exception e) {
                // Any failure while reaching the clipboard is only printed, so a copy can fail
                // without any message to the user.
                e.printStackTrace();
            }
        }
    }
}
