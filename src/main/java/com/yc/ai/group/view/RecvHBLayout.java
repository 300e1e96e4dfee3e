/*
 * Shows a received red packet in the chat list. On tap it asks the server to open the packet, then
 * starts the screen that matches the server's answer. getView must run first: it inflates the
 * layout and fills the holder that showRecvHB writes the blessing text and click listener into. A
 * tap checks the network and the user type, and only type 1 users reach openHB; others are sent to
 * BindFundActivity. openHB posts the packet id with the user's uid and tokens, then routes status
 * 2 or 4 to the packet detail screen and any other status to OpenHBActivity.
 */
package com.yc.ai.group.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.activity.BindFundActivity;
import com.yc.ai.group.activity.OpenHBActivity;
import com.yc.ai.group.hb.HBDetailActivity;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.hb.ClickCircleHBMsg;
import com.yc.ai.group.jsonres.hb.SendHBUserMsg;
import com.yc.ai.group.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecvHBLayout extends LinearLayout{
    /**
     * Callback stored by sendHB; being static, one callback is shared by every instance and each
     * sendHB call replaces it.
     */
    private static RecvHBMsg hbMsgs;
    public static RecvHBLayout instance;
    /**
     * Reused by each tap that opens BindFundActivity; the openHB path builds its own local Intent.
     */
    private Intent intent;
    private RecvHBViewHolders holders;
    private UILApplication mApp;

    public RecvHBLayout(Context context) {
        super(context);
        // The cast requires the app's Application class to be UILApplication.
        mApp = (UILApplication)context.getApplicationContext();
    }
    /**
     * Lazily created shared instance that keeps the application Context. It is not thread safe.
     */
    public static RecvHBLayout getInstace(Context context){
        if (instance == null){
            instance = new RecvHBLayout(context.getApplicationContext());
        }
        return instance;
    }

    private class RecvHBViewHolders{
        private RelativeLayout recv_hb;
        private TextView tv_recvHbContent;
        private TextView tv_recvHBTip;
        private TextView tv_checkHb;
    }

    public View getView(Context context){
        View view= inflate(context, R.layout.recv_hb_layout,null);
        holders = new RecvHBViewHolders();
        holders.recv_hb = (RelativeLayout)view.findViewById(R.id.recv_hb);
        holders.tv_recvHbContent = (TextView)view.findViewById(R.id.tv_recv_hb_content);
        holders.tv_recvHBTip = (TextView)view.findViewById(R.id.tv_recv_hb_tip);
        holders.tv_checkHb = (TextView)view.findViewById(R.id.tv_check_hb);
        return view;
    }

    /**
     * 展示收到的红包
     * @param model
     */
    public void showRecvHB(final Activity activity,ChatModel model, final Context context){
        String content = model.data;
        if (!TextUtils.isEmpty(content)){
            // data has four '#' parts: [1] is the packet id and [3] the blessing text, which is
            // empty when the default is used (the limit of 4 keeps that trailing empty part, and
            // a '#' in the text).
            String[] strContent = content.split("#", 4);
            String hbMark = strContent[3];
            // Captured as final so the click listener can pass it to openHB.
            final int senderId = model.getSender();
            if (!TextUtils.isEmpty(hbMark)){
                holders.tv_recvHbContent.setText(hbMark);
            }else{
                holders.tv_recvHbContent.setText("恭喜发财，大吉大利！");
            }
            // The packet id is taken when the view is bound, so each tap sends the id of the
            // message shown at that time.
            final String resId = strContent[1];
            holders.recv_hb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Without a network only a toast is shown and no request is made.
                    boolean isNetState = NetWorkUtils.checkNet(context);
                    if(isNetState){
                        int type = UILApplication.getInstance().getUserType();
                        if (type == 1){
                            // The constant 1 is passed as from and ends up in the OpenHBActivity
                            // bundle under ISFrom.
                            openHB(activity,resId,1,context,senderId);
                        }else{
                            intent = new Intent(context,BindFundActivity.class);
                            context.startActivity(intent);
                        }
                    }else{
                        CustomToast.showToast("世界上最远的距离是没网");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

    }

    /**
     * Callback for the values needed to open a packet: status, expiry time and blessing subject,
     * all as strings.
     */
    public interface RecvHBMsg{
        /**
         * 去拆红包的参数
         * @param status
         * @param expiretime
         * @param blessingsubject
         */
        void sendHBMsg(String status,String expiretime,String blessingsubject);
    }

    /**
     * 拆红包
     * @param resId
     */
    private void openHB(final Activity activity,final String resId, final int from, final Context context,int senderId){
        HttpUtils httpUitls = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uid", ""+UILApplication.getInstance().getUid()));
        values.add(new BasicNameValuePair("redid", ""+resId));
        values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        httpUitls.send(HttpRequest.HttpMethod.POST, "https://app.example/red/circlerob", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A request failure only shows a toast; nothing is started.
                CustomToast.showToast("网络请求失败，请稍后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            String result = responseInfo.result;
                if (!TextUtils.isEmpty(result)){
                    try {
                        ClickCircleHBMsg openHb= JsonUtil.getJson(ClickCircleHBMsg.class,result);
                        // Nothing happens if parsing yields null or the response has no user; a
                        // parse failure prints its HttpException and is otherwise dropped.
                        if (openHb != null){
                            String expireTime = openHb.getExpiretime();
                            int status = openHb.getStatus();
                            String blessSubject = openHb.getBlessingsubject();
                            SendHBUserMsg user = openHb.getUser();
                            if (user != null){
                                String image = user.getImage();
                                String uname = user.getUname();
                                // Status 2 or 4 opens the detail screen with the app's current
                                // room id. Every other status goes to OpenHBActivity with the full
                                // bundle, including the sender's image and name from the response.
                                if (status ==4 || status ==2){
                                    HBDetailActivity.jumpHBDetail(activity,resId,""+mApp.getRoomId(),""+status);
                                }else {
                                    Intent intent = new Intent(context,OpenHBActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(OpenHBActivity.State,status);
                                    bundle.putInt(OpenHBActivity.ISFrom, from);
                                    bundle.putString(OpenHBActivity.strUserImage, image);
                                    bundle.putString(OpenHBActivity.strUserName, uname);
                                    bundle.putString(OpenHBActivity.strHBMark, blessSubject);
                                    bundle.putString(OpenHBActivity.TIME, expireTime);
                                    bundle.putString(OpenHBActivity.ResID, resId);
                                    // The start goes through the application Context, which is not
                                    // an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
                                    // startActivity to accept it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtras(bundle);
                                    context.getApplicationContext().startActivity(intent);
                                }
                            }
                        }
                    } catch (HttpException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Stores the given callback in the static field, replacing any earlier one; passing null
     * clears it.
     */
    public static void sendHB(RecvHBMsg hbMsg){
        hbMsgs = hbMsg;
    }
}
