/*
 * Changes the red-packet password. The old code comes from the "redpassword" extra that
 * IdentifyRedCodeActivity adds after a successful check, and the new code comes from the
 * GridPasswordView once input is finished. Both are posted with the user id and the common
 * parameters, and the server's message is shown as a toast whatever the result, with the screen
 * left open. onDestroy cancels a request still pending.
 */
package com.yc.ai.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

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
 * 修改红包密码Activity
 */

public class ModifyRedCodeActivity extends Activity implements
        View.OnClickListener, IRequestCallback {

    /**
     * Request id shared by post and the callbacks; both callbacks ignore responses that carry any
     * other id.
     */
    private static final int REQ_XGMM = 0x01;
    private GridPasswordView passView;// 支付密码

    private ImageButton ib_return_back;

    /**
     * Filled from the intent each time input finishes, just before the request is built.
     */
    private String redpassword;

    /**
     * Latest request handle, kept so that onDestroy can cancel it.
     */
    private HttpHandler<String> mHttpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.modify_red_code);
        initView();
    }

    private void initView() {
        ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
        ib_return_back.setOnClickListener(this);
        passView = (GridPasswordView) findViewById(R.id.hongbao_pay_passwordView);
        passView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
                if (psw.length() < 6) {
                }
            }

            @Override
            public void onInputFinish(String psw) {
                // Read when the code is submitted rather than in onCreate; if the activity was
                // started without this extra, getStringExtra returns null.
                redpassword = getIntent().getStringExtra("redpassword");
                ModifyRedCode(redpassword, psw);
            }
        });
    }

    private void ModifyRedCode(String redpassword, String newredpsw) {
        // Without a network connection nothing is sent, and a toast is the only feedback.
        if (!NetWorkUtils.checkNet(this)) {
            CustomToast.showToast(R.string.close_net_connect);
        } else {
            URLs urls = new URLs();
            urls.setUrl("https://api.example/red/updateRedpaw");
            RequestParams params = new RequestParams();
            List<NameValuePair> values = new ArrayList<NameValuePair>();
            values.add(new BasicNameValuePair("uid", UILApplication
                    .getInstance().getUid() + ""));

            // The old code goes as redpassword and the new one as newredpsw, alongside uid and the
            // common parameters in the same body.
            values.add(new BasicNameValuePair(
                    "redpassword", redpassword));
            values.add(new BasicNameValuePair(
                    "newredpsw", newredpsw));
            values.addAll(GenericDataManager.getCommonParams());
            params.addBodyParameter(values);
            urls.setParams(params);
            mHttpHandler = GenericDataManager.getInstance().post(this, REQ_XGMM, urls,
                    new CommonParser(), this);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ib_return_back:
                finish();
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onRequestStart(int requestId) {

    }

    @Override
    public void onRequestSuccess(int requestId, RequestResult<?> result) {
        if (requestId == REQ_XGMM) {
            // Both branches show the server message; a success neither finishes the activity nor
            // navigates anywhere.
            if (result.isOK()) {
                CustomToast.showToast(result.getMsg());

            } else {
                CustomToast.showToast(result.getMsg());
            }
        }
    }

    @Override
    public void onRequestError(int requestId, AppException ex) {
        if (requestId == REQ_XGMM) {
            CustomToast.showToast(ex.getErrorMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only when a request was started and is not already cancelled.
        if (mHttpHandler != null && !mHttpHandler.isCancelled()) {
            mHttpHandler.cancel();
        }
    }

}
