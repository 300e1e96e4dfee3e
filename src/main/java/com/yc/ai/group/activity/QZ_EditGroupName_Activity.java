/*
 * Renames an existing discussion group, identified by the "qid" extra, on the server. The screen
 * works like the create-name screen: the field starts from the "name" extra, a stored preference
 * name overrides it, and a watcher shows the length out of 10. Next step sends a valid 2-to-10
 * character name in a POST to updateName. On response code "100" the name is written to the local
 * group table and returned as the "name" result before the screen closes; code "102" starts a
 * re-login.
 */
package com.yc.ai.group.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.ResBaseJson;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.group.utils.GetNetState;
import com.yc.ai.group.utils.relogin.ReLogin;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 编辑讨论组名称
 * @package: com.yc.ai.group.activity
 */
@SuppressLint({"NewApi", "ResourceAsColor"})
public class QZ_EditGroupName_Activity extends QZ_BaseActivity implements View.OnClickListener {
    protected String tag = "QZ_EditGroupName_Activity";
    private static final String TAG = "CreateGroup_SecondActivity";
    private EditText et_group_name;
    private TextView tv_title, tv_groupname_num;
    private ImageButton tv_next, tv_last_step;
    private Intent intent;
    // Group id from the "qid" extra; it is 0 when the extra is absent, and that 0 is still sent.
    private int qid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qz_edit_group_name);
        initView();
        encho();
        AppManager.getAppManager().addActivity(this);
    }

    private void initView() {
        intent = getIntent();
        String names = intent.getStringExtra("name");
        qid = intent.getIntExtra("qid", 0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("填写讨论组名称");
        tv_next = (ImageButton) findViewById(R.id.ib_return);
        tv_last_step = (ImageButton) findViewById(R.id.nextStep);

        et_group_name = (EditText) findViewById(R.id.et_group_name);
        et_group_name.addTextChangedListener(textWatcher);
        tv_next.setOnClickListener(this);
        tv_last_step.setOnClickListener(this);
        tv_groupname_num = (TextView) findViewById(R.id.tv_groupname_num);
        if (!TextUtils.isEmpty(names)) {
            et_group_name.setText(names);
        }
    }

    /**
     * 回显
     */
    private void encho() {
        String name = SharedPreferenceEdit.getGroupName(getApplicationContext());
        SharedPreferenceEdit.getGroupTextNum(getApplicationContext());
        // This runs after initView, so a non-empty stored name replaces the name passed in.
        if (!"".equals(name) && name != "") {
            et_group_name.setText(name);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        //插入字符前需要执行：beforeTextChanged-->onTextChanged--->afterTextChanged
        public void afterTextChanged(Editable s) {
            // Shows the length over 10, e.g. "ab" gives "2/10"; longer input is not cut here but
            // is rejected in onClick.
            int tv_numbers = s.length();
            if (tv_numbers > -1) {
                tv_groupname_num.setText(Integer.toString(tv_numbers) + "/" + 10);
            } else {
                tv_groupname_num.setText(Integer.toString(tv_numbers) + "/" + 10);
            }
        }
    };

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ib_return:
                finish();
                break;
            case R.id.nextStep:
                String groupName = et_group_name.getText().toString();
                // Lengths 1 or 11 show the toast and send nothing; the screen stays open until the
                // server confirms.
                if (groupName.length() >= 2 && groupName.length() <= 10) {

                    //请求接口，返回是否修改成功
                    commitToNameService(groupName, qid);
                } else {
                    Toast.makeText(getApplicationContext(), "名称长度2-10字", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }

    }

    /**
     * 提交到服务器修改讨论组名称
     * "/newcircle/updateName"
     *
     * @param groupName 新的讨论组名称
     * @param qid 讨论组id
     */
    private void commitToNameService(final String groupName, final int qid) {
        GetNetState.getInstance(getApplicationContext()).getNetState();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The body carries qid as decimal text, title as the new name, and the session values
        // tokenMark and token taken from UILApplication.
        List<NameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
        values.add(new BasicNameValuePair("title", groupName));

        values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        // The request is asynchronous, so the callbacks below run after onClick has returned.
        utils.send(HttpRequest.HttpMethod.POST, "http://api.example/newcircle/updateName", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure is only reported through GetNetState; the screen stays open
                // with the typed name.
                GetNetState.getInstance(getApplicationContext()).loadDataFaild();
            }


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String res = responseInfo.result;
                try {
                    // An empty response body does nothing and shows no toast.
                    if (!TextUtils.isEmpty(res)) {
                        ResBaseJson json = JsonUtil.getJson(ResBaseJson.class, res);
                        // Only code "100" counts as success: toast, local rename, result intent
                        // with "name", then finish. Any other code, "102" included, first shows
                        // the retry toast.
                        if (!TextUtils.isEmpty(json.code) && json.code.equals("100")) {
                            CustomToast.showToast("保存成功");
                            //修改数据库中的讨论组名称
                            updateDB(qid, groupName);
                            // 返回编辑的文字
                            intent = new Intent(getApplicationContext(), GL_ForumActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", groupName);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            CustomToast.showToast("保存没成功，请重试");
                        }

                        // Checked independently of the success branch. The isFinishing check skips
                        // re-login when the screen is already closing, such as after the user
                        // backed out while the request ran.
                        if (!TextUtils.isEmpty(json.getCode()) && json.getCode().equals("102")) {
                            if (!isFinishing()) {
                                ReLogin.getInstance(getApplicationContext());
                                ReLogin.tryLogin(QZ_EditGroupName_Activity.this);

                            }
                        }
                    }
                } catch (HttpException e) {
                    // The only checked exception caught is HttpException from the calls above; it
                    // is printed, and the screen stays open with no toast.
                    e.printStackTrace();
                }
            }
        });

    }

    // GroupRoomManager.updateRoomName takes the name first and the id second.
    private void updateDB(int qid, String groupName) {
        GroupRoomManager.getInstance(getApplicationContext()).updateRoomName(groupName, qid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity();
    }

}
