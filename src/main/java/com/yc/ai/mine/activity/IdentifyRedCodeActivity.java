/*
 * Checks the user's red-packet password with the server before it can be changed. When the
 * GridPasswordView reports finished input, the entered code is kept in a field and posted together
 * with the user id and the common parameters. The response arrives through the IRequestCallback
 * methods, and on success the same code is passed as an extra to ModifyRedCodeActivity. The
 * forget-password link opens ForgetRedCodeActivity, and onDestroy cancels the pending request
 * handle.
 */
package com.yc.ai.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.hb.gridpasswordview.GridPasswordView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 验证红包密码Activity
 */

public class IdentifyRedCodeActivity extends Activity implements
        View.OnClickListener, IRequestCallback {

    /**
     * Request id passed to post and checked in both callbacks, so that responses are matched to
     * this password check.
     */
    private static final int REQ_YZMM = 0x01;
    // -----------------------------控件
    private GridPasswordView passView;// 支付密码

    private ImageButton ib_return_back;
    private TextView tv_forget_password;

    /**
     * Holds the last fully entered code so that onRequestSuccess can forward it to the modify
     * screen.
     */
    private String redpassword;

    /**
     * Handle of the latest post, kept so that onDestroy can cancel a request still in flight.
     */
    private HttpHandler<String> mHttpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.identify_red_code);
        initView();
    }

    private void initView() {
        ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
        ib_return_back.setOnClickListener(this);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_forget_password.setOnClickListener(this);

        passView = (GridPasswordView) findViewById(R.id.hongbao_pay_passwordView);
        passView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
                if (psw.length() < 6) {
                }
            }

            @Override
            public void onInputFinish(String psw) {
                // Stored before the call because the success callback reads this field, not the
                // method argument.
                redpassword = psw;
                IdentifyRedCode(psw);
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ib_return_back:
                finish();
                break;
            case R.id.tv_forget_password:
                Intent ForgetPassWordIntent = new Intent(IdentifyRedCodeActivity.this, ForgetRedCodeActivity.class);
                startActivity(ForgetPassWordIntent);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void IdentifyRedCode(String redpassword) {
        // With no network the request is skipped and only a toast is shown, so neither callback is
        // reached.
        if (!NetWorkUtils.checkNet(this)) {
            CustomToast.showToast(R.string.close_net_connect);
        } else {
            URLs urls = new URLs();
            urls.setUrl("https://api.example/red/checkpwd");
            RequestParams params = new RequestParams();
            List<NameValuePair> values = new ArrayList<NameValuePair>();
            values.add(new BasicNameValuePair("uid", UILApplication
                    .getInstance().getUid() + ""));

            values.add(new BasicNameValuePair(
                    "redpassword", redpassword));
            // The common parameters are appended after uid and redpassword, so all of them go in
            // one form body.
            values.addAll(GenericDataManager.getCommonParams());
            params.addBodyParameter(values);
            urls.setParams(params);
            // post returns at once; the outcome comes back later through onRequestSuccess or
            // onRequestError, carrying REQ_YZMM as the id.
            mHttpHandler = GenericDataManager.getInstance().post(this, REQ_YZMM, urls,
                    new CommonParser(), this);
        }
    }

    @Override
    public void onRequestStart(int requestId) {

    }

    @Override
    public void onRequestSuccess(int requestId, RequestResult<?> result) {
        if (requestId == REQ_YZMM) {
            // Both branches toast the server message; only an OK result moves on to the modify
            // screen.
            if (result.isOK()) {
                CustomToast.showToast(result.getMsg());
                startAction(redpassword);

            } else {
                CustomToast.showToast(result.getMsg());
            }
        }
    }

    private void startAction(String redpassword) {
        Intent modifyCodeIntent = new Intent(IdentifyRedCodeActivity.this, ModifyRedCodeActivity.class);
        // The extra key "redpassword" must match the key that ModifyRedCodeActivity reads with
        // getStringExtra.
        modifyCodeIntent.putExtra("redpassword", redpassword);
        startActivity(modifyCodeIntent);
    }

    @Override
    public void onRequestError(int requestId, AppException ex) {
        if (requestId == REQ_YZMM) {
            CustomToast.showToast(ex.getErrorMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only a handle that exists and is not already cancelled, so a screen that never
        // sent a request skips this step.
        if (mHttpHandler != null && !mHttpHandler.isCancelled()) {
            mHttpHandler.cancel();
        }
    }

}
