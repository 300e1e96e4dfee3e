/*
 * Binds a list of ChatModel messages into rows of a one-to-one chat list. getView inflates one
 * shared row layout, caches its views in a PrivateChatHolder and hands the holder, the model and
 * this adapter to FlowLayout, first for per-type setup and then for content on every bind. The
 * public setDataToView methods fill the common parts of a row: sent-message avatar and status,
 * received-message sender name and avatar, stock-tip area, and the time header. A sender not known
 * locally is fetched over HTTP and saved to contacts, and the result comes back through myHandler,
 * which applies it only if the holder still shows that sender. onClick reads position and holder
 * tags set in getView to resend failed messages by event code or to open the sender's profile.
 */
package com.yc.ai.group.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.db.manager.QianyanHelperManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.userInfo.UserInfo;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.QianyanHelperModel;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.view.ChatRecvVoiceLayout;
import com.yc.ai.group.view.ChatTipLayout;
import com.yc.ai.group.view.FlowLayout;
import com.yc.ai.group.view.RecvImageLayout;
import com.yc.ai.group.view.RecvSCLayout;
import com.yc.ai.group.view.RecvShareStockLayout;
import com.yc.ai.group.view.RecvTextLayout;
import com.yc.ai.group.view.RecvZBJMsg;
import com.yc.ai.group.view.SendMsgLayout;
import com.yc.ai.group.view.SendPicLayout;
import com.yc.ai.group.view.SendSCLayout;
import com.yc.ai.group.view.SendShareStockLayout;
import com.yc.ai.group.view.SendVoiceLayout;
import com.yc.ai.group.view.SendZBJMsgLayout;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.topic.utils.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The adapter serves as click listener for each row's
 * retry icon and sender avatar. It also acts as the callback target the FlowLayout classes bind
 * rows with.
 */
@SuppressLint("InflateParams")
public class PrivateChatAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    private static final String tag = "PrivateChatAdapter";

    /**
     * The caller's list is used directly, not copied, so edits the caller makes show up after
     * notifyDataSetChanged; onClick and myHandler index into it by the row position stored in view
     * tags.
     */
    private List<ChatModel> items; // 消息集合
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions options; // 显示图片的设置
    /**
     * Passed through to FlowLayout and to the resend calls in onClick, and not used directly here.
     */
    private NativeInteMethod client;

    /**
     * holder holds the holder of the row bound most recently in getView. The retry dialog in
     * onClick reads the tapped row's holder from its failed mark's tag instead.
     */
    int nums = 0;
    PrivateChatHolder holder = null;
    /**
     * Overwritten by every successful lookup in getUserInfos; myHandler uses the UserInfo carried
     * in its message instead, so concurrent lookups do not mix results.
     */
    private UserInfo infos;

    /**
     * 构造方法
     *
     * @param item
     */
    public PrivateChatAdapter(List<ChatModel> item, Context context, NativeInteMethod client) {

        this.items = item;
        this.context = context;
        this.client = client;
        this.inflater = LayoutInflater.from(context);
        initOptions();
    }

    /**
     * 初始化显示图片配置
     */
    private void initOptions() {

        // Used for remote avatars; resetViewBeforeLoading clears a recycled ImageView before the
        // new image arrives, and RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.default_icon)
                        // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.default_icon)
                        // 设置图片下载期间显示的内容
                .showImageOnLoading(R.drawable.default_icon)
                        // 设置下载的图片是否缓存在内存中
                .resetViewBeforeLoading(true).cacheInMemory(true)
                        // 设置下载的图片是否缓存在磁盘中
                .cacheOnDisk(true)
                        // 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                         .considerExifParams(true)
                .build();

    }

    /**
     * 设置数据
     *
     */
    public void updateList(List<ChatModel> item) {
        // Replaces the list reference and redraws; a null list gives zero rows through getCount.
        this.items = item;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever messages are inserted before a row.
        return position;
    }

    // 消息布局类型
    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie in 0 to count minus 1, so each
        // event code must stay below 2018; the codes handled in onClick are 1, 3, 5, 7, 9, 11 and
        // 17.
        return 2018;
    }

    /**
     * 根据数据源的position返回需要显示的的layout的type
     */
    @Override
    public int getItemViewType(int position) {
        ChatModel model = items.get(position);
        // The event code doubles as the view type, so ListView only hands back a convertView that
        // was built for a row with the same event code.
        return model.getEvent();
    }

    /**
     * 根据数据和position返回不同的View
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int event = getItemViewType(position);
        ChatModel model = (ChatModel) getItem(position);

        // Type-specific setup through showViewToLayout runs only when a row is inflated; a
        // recycled view keeps the sub-layouts built for its event code, which the view-type
        // mapping above makes reusable.
        if (convertView == null) {
            holder = new PrivateChatHolder();
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it to the list.
            convertView = inflater.inflate(R.layout.chat_publics_item, parent, false);

            holder.left_content = (RelativeLayout) convertView.findViewById(R.id.content_left);
            holder.time_title = (TextView) convertView.findViewById(R.id.time_title);
            holder.message_content = (LinearLayout) convertView.findViewById(R.id.message_image);
            holder.userIcon = (CircleImageView) convertView.findViewById(R.id.user_icon);
            holder.pb = convertView.findViewById(R.id.pb);
            holder.msgStateFailed = (ImageView) convertView.findViewById(R.id.msg_state_failed);
            holder.rl_right = (RelativeLayout) convertView.findViewById(R.id.content_right);
            holder.recv_icon = (CircleImageView) convertView.findViewById(R.id.user_icons);
            holder.recv_msgContent = (LinearLayout) convertView.findViewById(R.id.recv_msg_content);
            holder.tv_names = (TextView) convertView.findViewById(R.id.name);


            holder.rl_tip = (RelativeLayout) convertView.findViewById(R.id.rl_stok_tip);
            holder.add_stock_tip = (LinearLayout) convertView.findViewById(R.id.add_stock_tip);

            FlowLayout.getInstance(context).showViewToLayout(model, event, holder,  position);

            convertView.setTag(holder);
        } else {
            holder = (PrivateChatHolder) convertView.getTag();
        }
        // Tags are refreshed on every bind because a recycled row now stands for a new position;
        // onClick reads the position from the default tag and the holder from the key
        // R.id.msg_state_failed.
        holder.msgStateFailed.setTag(position);
        holder.msgStateFailed.setTag(R.id.msg_state_failed, holder);
        // myHandler also reads this position tag to check that the holder still shows the sender a
        // lookup was made for.
        holder.recv_icon.setTag(position);

        // Content is rebound on every call, for new and recycled rows alike, after the tags above
        // are in place.
        FlowLayout.getInstance(context).showContentToView(model, holder, position, PrivateChatAdapter.this, client, items, parent);
        // Setting the same listener on every bind replaces the previous one, so repeated binds do
        // not stack handlers.
        holder.msgStateFailed.setOnClickListener(PrivateChatAdapter.this);
        holder.recv_icon.setOnClickListener(PrivateChatAdapter.this);

        return convertView;
    }

    /**
     * Redraws after items in the existing list were changed in place, without replacing the list.
     */
    public void changeList() {
        notifyDataSetChanged();
    }

    /**
     * 自己发送消息
     *
     */
    public void setDataToView(PrivateChatHolder holder, ChatModel model, int position) {

        // Hides the received-message and tip areas for a message sent by the current user; the
        // avatar always comes from the logged-in user's info, not from the model.
        holder.rl_right.setVisibility(View.GONE);
        holder.rl_tip.setVisibility(View.GONE);
        showTimeToView(model, position, holder.time_title);

        String url = UILApplication.getInstance().getUserInfo().getImage();
        if (UILApplication.getInstance().getUserInfo().getType() != 1 && UILApplication.getInstance().getUserInfo().getType() != 8) {
            if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
                ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(url), holder.userIcon, options);
            } else if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage("file://" + url, holder.userIcon);
            } else {
                holder.userIcon.setImageResource(R.drawable.default_icon);
            }

        } else {
            if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
                ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(url), holder.userIcon, options);
            } else if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage("file://" + url, holder.userIcon);
            } else {
                holder.userIcon.setImageResource(R.drawable.default_icon);
            }
        }

        // isSuccessful codes: 0 while sending, 3 while a resend from onClick is running, 1 sent, 2
        // failed. Online, 0 and 3 show the spinner; offline, they show the failed mark so the user
        // can retry. Any other value leaves both views as the recycled row had them.
        if (NetWorkUtils.checkNet(context)) {
            if (model.isSuccessful == 0) {
                // 发送中
                holder.pb.setVisibility(View.VISIBLE);
                holder.msgStateFailed.setVisibility(View.GONE);
            } else if (model.isSuccessful == 3) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.msgStateFailed.setVisibility(View.GONE);
            } else if (model.isSuccessful == 1) {
                // 发送成功
                holder.pb.setVisibility(View.GONE);
                holder.msgStateFailed.setVisibility(View.GONE);
            } else if (model.isSuccessful == 2) {
                holder.pb.setVisibility(View.GONE);
                holder.msgStateFailed.setVisibility(View.VISIBLE);
            }

        } else {
            if (model.isSuccessful == 0) {
                holder.pb.setVisibility(View.GONE);
                holder.msgStateFailed.setVisibility(View.VISIBLE);
            } else if (model.isSuccessful == 3) {
                holder.pb.setVisibility(View.GONE);
                holder.msgStateFailed.setVisibility(View.VISIBLE);
            } else if (model.isSuccessful == 1) {
                holder.pb.setVisibility(View.GONE);
                holder.msgStateFailed.setVisibility(View.GONE);
            } else if (model.isSuccessful == 2) {
                holder.pb.setVisibility(View.GONE);
                holder.msgStateFailed.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 接收别人的消息
     */
    public void setDataToViewForRecvContent(PrivateChatHolder holder, ChatModel model, int position) {

        // Shows only the received-message area; the sender's name and avatar come from the local
        // helper table, then contacts, then a network lookup.
        holder.left_content.setVisibility(View.GONE);
        holder.rl_tip.setVisibility(View.GONE);
        holder.rl_right.setVisibility(View.VISIBLE);

        int senderId = model.sender;
        ContactsModel contactsModel = ContactsTabManager.getInstance(context).getContactsMsgForUserId("" + senderId);
        List<QianyanHelperModel> qianyanHelper = QianyanHelperManager.getInstance(context)
                .getHelperModels("" + senderId);

        // A sender found in the helper table gets a fixed icon and name and never triggers a
        // network lookup.
        if (qianyanHelper != null && qianyanHelper.size() > 0) {
            holder.recv_icon.setImageResource(R.drawable.qianyan_helper);
            holder.tv_names.setText("钱眼小助手");
        } else {
            if (contactsModel == null) {
                getUserInfos("" + senderId, holder);
            } else {
                String headIcon = contactsModel.getContacts_headicon();
                String username = contactsModel.getContacts_username();

                // An empty name and an empty avatar each call getUserInfos, so a contact with
                // neither sends two identical requests; both results pass the same checks in
                // myHandler.
                if (!TextUtils.isEmpty(username)) {
                    holder.tv_names.setText(username);
                } else {
                    getUserInfos(Integer.toString(senderId), holder);
                }
                if (!TextUtils.isEmpty(headIcon) && headIcon.startsWith("http://")) {
                    ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(headIcon), holder.recv_icon, options);
                } else if (!TextUtils.isEmpty(headIcon)) {
                    // Unlike the own-avatar path, a local file path here is loaded with the shared
                    // options, so failures fall back to the default icon.
                    ImageLoader.getInstance().displayImage("file://" + headIcon, holder.recv_icon, options);
                } else {
                    getUserInfos(Integer.toString(senderId), holder);
                }
            }

        }

        showTimeToView(model, position, holder.time_title);
    }


    /**
     * 接收别人推荐股票
     */
    public void setDataToViewForTipMsg(PrivateChatHolder holder, ChatModel model, int position) {

        // Used for stock-tip rows: both message areas are hidden and only the time header and tip
        // views show.
        holder.left_content.setVisibility(View.GONE);
        holder.rl_right.setVisibility(View.GONE);
        showTimeToView(model, position, holder.time_title);

        holder.add_stock_tip.setVisibility(View.VISIBLE);
        holder.rl_tip.setVisibility(View.VISIBLE);

    }


    @Override
    public void onClick(View v) {
        // Every path out of this method must call onClickEventExit to pair with this enter call,
        // which is why the offline early return calls it too.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.msg_state_failed:

                // Offline taps only show a toast; no dialog opens and the message status is left
                // unchanged.
                if (!NetWorkUtils.checkNet(context)) {
                    CustomToast.showToast("网络已断开,请稍后再试");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Both tags were set in getView for the row that owned this failed mark at its
                // last bind.
                final int position = (Integer) v.getTag();
                final PrivateChatHolder holder = (PrivateChatHolder) v.getTag(R.id.msg_state_failed);
                View view = LayoutInflater.from(context).inflate(R.layout.rety_send, null);
                final Dialog dialog = new AlertDialog.Builder(context).create();
                dialog.show();
                // The custom view is set after show() because the AlertDialog installs its own
                // content when it is first shown, which would replace a view set earlier.
                dialog.getWindow().setContentView(view);
                Button btn_cancle = (Button) view.findViewById(R.id.negativeButton);
                Button btn_confrim = (Button) view.findViewById(R.id.positiveButton);
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                btn_confrim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        dialog.dismiss();
                        // Marking the model 3 makes later binds show the spinner while online; the
                        // resend call is then chosen by event code. Events 3, 5, 11 and 17 need a
                        // sub-layout on the holder and send nothing when it is null, while 1, 7
                        // and 9 use shared instances.
                        ChatModel model = items.get(position);
                        model.isSuccessful = 3;
                        holder.pb.setVisibility(View.VISIBLE);
                        holder.msgStateFailed.setVisibility(View.GONE);

                        if (model.event == 1) {
                            SendMsgLayout.getInstance(context).sendMsgToSocket(context, model, position, client, holder);
                        } else if (model.event == 7) {
                            SendMsgLayout.getInstance(context).sendFaceToSocket(context, model, position, client, holder);
                        } else if (model.event == 3) {
                            if (holder != null && holder.picLayout != null) {
                                holder.picLayout.sendContentToSocket(model, holder, context, position);
                            }
                        } else if (model.event == 5) {
                            if (holder != null && holder.sendVoiceLayout != null) {
                                holder.sendVoiceLayout.sendSLVoiceToSocket(model, holder, position, context, items);
                            }
                        } else if (model.event == 9) {
                            SendSCLayout.getInstance(context).sendDataToSocket(model, holder, context, position);
                        } else if (model.event == 11) {// 分享个股
                            if (holder != null && holder.sendShareStockLayout != null) {
                                holder.sendShareStockLayout.sendDataToSocket(context, model, position, holder);
                            }
                        } else if (model.event == 17) {// 推荐股票
                            if (holder != null && holder.tipLayout != null) {
                                holder.tipLayout.sendStockContentToSocket(model, position, holder, context);
                            }
                        }

                        // Redraws so every row, including this one, reflects the new status code.
                        notifyDataSetChanged();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                break;

            case R.id.user_icons:
                // The avatar's position tag picks the message, and the sender id is passed as a
                // string extra named uid to the profile screen.
                int positions = (Integer) v.getTag();
                ChatModel model = items.get(positions);
                int senderId = model.getSender();
                Intent intent = new Intent(context, PersonalHomePageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uid", Integer.toString(senderId));
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onLongClick(View v) {

        // Returning true marks any long press as handled, so nothing further reacts to it.
        return true;
    }

    // 获取用户信息 (昵称,头像)
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 654: // 获取用户信息
                    // The array laid out by getUserInfos: index 0 the row holder, 1 the parsed
                    // UserInfo, 2 the sender id string.
                    Object[] data = (Object[]) msg.obj;
                    PrivateChatHolder holder = (PrivateChatHolder) data[0];
                    UserInfo infos = (UserInfo) data[1];
                    // Uses the result carried by this message, and only while the holder still
                    // shows a row of the looked-up sender.
                    // Only an http avatar URL is loaded. Other image values are ignored.
                    Object tagPos = holder.recv_icon.getTag();
                    // Example: a lookup for sender 42 starts while the holder shows position 5;
                    // the user scrolls and the holder is rebound to position 9, whose sender is
                    // 77, so "42" does not match "77" and the result is dropped. A position past
                    // the end of a shrunken list is dropped the same way.
                    if (!(tagPos instanceof Integer) || (Integer) tagPos >= getCount()
                            || !data[2].equals(Integer.toString(items.get((Integer) tagPos).getSender()))) {
                        break;
                    }
                    if (infos != null) {
                        String uname = infos.getUname();
                        // An empty name leaves whatever text the row already shows.
                        if (!TextUtils.isEmpty(uname)) {
                            holder.tv_names.setText(uname);
                        }
                        if (!TextUtils.isEmpty(infos.getImage())){
                            if (infos.getImage().startsWith("http://")) {
                                ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(infos.getImage()), holder.recv_icon, options);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    public void getUserInfos(String senderId, final PrivateChatHolder holders) {// 发送请求，获取用户信息
        // Requests time out after 8000 ms; onFailure does nothing, so the row keeps its current
        // name and avatar and the lookup is tried again on a later bind.
        HttpUtils utils = new HttpUtils(8000);
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uid", senderId));
        // Asks only for the name, avatar and one more column, authenticated by the token values
        // held by the application.
        values.add(new BasicNameValuePair("columns", "uname,image,c_id"));
        values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        // One message is obtained per request and sent at most once, only after a successful
        // parse.
        final android.os.Message message = myHandler.obtainMessage();
        utils.send(HttpRequest.HttpMethod.POST, "https://user-api.example/usercenter/getUserColumns", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // Saving the result as a contact lets the next bind find the sender
                        // locally; if the saved name or avatar is empty,
                        // setDataToViewForRecvContent will still fetch again.
                        infos = JsonUtil.getJson(UserInfo.class, result);
                        if (infos != null) {
                            // 保存成功的数据, 保存到本地数据库
                            ContactsModel contactsModel = new ContactsModel();
                            contactsModel.setContacts_id(senderId);
                            contactsModel.setContacts_headicon(infos.getImage());
                            contactsModel.setContacts_username(infos.getUname());
                            ContactsTabManager.getInstance(context).save_yc_contacts(contactsModel);

                            message.what = 654;
                            message.obj = new Object[]{holders, infos, senderId};
                            myHandler.sendMessage(message);
                        }
                    } catch (HttpException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 显示时间
     */
    private void showTimeToView(ChatModel item, int position, TextView view) {

        // Both this and the previous message's time go through getIntTime to epoch seconds and
        // then getStringtime to milliseconds. Example: previous "1000" and this "1090" give
        // 1000000 and 1090000, a gap of 90000 ms, so the label shows; "1030" gives 30000 ms and
        // hides it.
        String createTime = item.getTime();
        int intCreateTime = getIntTime(createTime);

        if (position > 0) {
            ChatModel results = items.get(position - 1);
            String createTimes = results.getTime();
            int intCreateTimes = getIntTime(createTimes);
            long lastTimes = getStringtime("" + intCreateTimes);
            long thisTimes = getStringtime("" + intCreateTime);

            if ((thisTimes - lastTimes) > 60000L) { // 大于1分钟
                // A zero time or an empty label leaves the header's visibility as the recycled row
                // had it.
                if (intCreateTime != 0) {
                    String times = utils.getDistanceTime("" + intCreateTime);
                    if (!TextUtils.isEmpty(times)) {
                        view.setVisibility(View.VISIBLE);
                        view.setText(times);
                    }
                }
            } else {
                view.setVisibility(View.GONE);
            }
        } else {

            // The first row has no predecessor, so its header shows whenever its time is non-zero
            // and the label is non-empty.
            if (intCreateTime != 0) {
                String times = utils.getDistanceTime("" + intCreateTime);
                if (!TextUtils.isEmpty(times)) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(times);
                }
            }
        }
    }

    /**
     * 将接收到的信息转换
     */
    private long getStringtime(String time) {
        long timestamp;
        // A 13-digit string is taken as milliseconds and anything else as seconds; the callers in
        // this class pass int seconds of at most 10 digits, so those values are always multiplied
        // by 1000.
        if (time.length() == 13) {
            timestamp = Long.parseLong(time);
        } else {
            timestamp = Long.parseLong(time) * 1000;
        }
        return timestamp;
    }

    /**
     * 将接收到的信息转换
     */
    private int getIntTime(String times) {
        int int_times = 0;
        if (!TextUtils.isEmpty(times)) {
            if (times.length() > 12) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = format.parse(times);
                    int_times = (int) (date.getTime() / 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                int_times = Integer.parseInt(times);
            }
        }
        return int_times;
    }

    /**
     * holder
     */
    public class PrivateChatHolder {

        // 共有item
        private TextView time_title; // 时间
        private CircleImageView userIcon; // 自己发送的头像
        private ImageView msgStateFailed; // 发送错误时的重发
        /**
         * Visible while a send or resend is in progress, as set by setDataToView and the resend
         * dialog.
         */
        public View pb;
        public LinearLayout message_content; // 发送
        public RelativeLayout left_content; // 发送
        public SendMsgLayout layout;

        private CircleImageView recv_icon; // 对方发送的头像
        public LinearLayout recv_msgContent; // 接收
        public RelativeLayout rl_right; // 接收的内容
        private TextView tv_names; // 对方用户名

        // 接收到内容
        public RecvTextLayout recvTextLayout;
        public RecvSCLayout recvSCLayout;
        public RecvShareStockLayout recvshareStockLayout; // 分享个股

        public ChatRecvVoiceLayout recvVoiceLayout; // 语音消息
        public RecvZBJMsg recvZBJLayout; // 直播间消息
        public RecvImageLayout recvImageLayout; // 接收图片的
        public ChatTipLayout tipLayout; // 股票tip
        public RelativeLayout rl_tip;
        public LinearLayout add_stock_tip;

        // 发送内容
        public SendPicLayout picLayout; // 发送图片的
        public SendSCLayout scLayout; // 发送流程的
        public SendVoiceLayout sendVoiceLayout;// 语音消息
        public SendZBJMsgLayout zbjLayout;// 发送直播间信息
        public SendShareStockLayout sendShareStockLayout; // 分享个股

    }

}
