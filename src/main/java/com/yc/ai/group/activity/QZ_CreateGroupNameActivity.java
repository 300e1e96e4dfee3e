/*
 * Lets the user type a discussion-group name and returns it to the caller as a result. The field
 * is first filled from the "name" extra, then overwritten by the name stored in shared preferences
 * when that is non-empty. A watcher shows the live length against 10. Next step accepts 2 to 10
 * characters and returns them under "name" with RESULT_OK; back just closes.
 */
package com.yc.ai.group.activity;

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

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.group.sp.SharedPreferenceEdit;

/**
 * 填写讨论组名称
 * @package: com.yc.ai.group.activity
 */
public class QZ_CreateGroupNameActivity extends QZ_BaseActivity implements View.OnClickListener {
    private static final String TAG = "CreateGroup_SecondActivity";
    private EditText et_group_name;
    private TextView tv_title, tv_groupname_num;
    private ImageButton tv_next, tv_last_step;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qz_edit_group_name);
        initView();
        encho();
        // Registers the screen with AppManager; onDestroy calls its finishActivity.
        AppManager.getAppManager().addActivity(this);
    }

    private void initView() {
        intent = getIntent();
        String names = intent.getStringExtra("name");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("填写讨论组名称");
        // The return button is held in tv_next and the next-step button in tv_last_step; onClick
        // tells them apart by view id, not by field.
        tv_next = (ImageButton) findViewById(R.id.ib_return);
        tv_last_step = (ImageButton) findViewById(R.id.nextStep);

        et_group_name = (EditText) findViewById(R.id.et_group_name);
        et_group_name.addTextChangedListener(textWatcher);
        tv_next.setOnClickListener(this);
        tv_last_step.setOnClickListener(this);
        tv_groupname_num = (TextView) findViewById(R.id.tv_groupname_num);
        // This runs before encho, so a stored name takes precedence over the extra.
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
            // Shows the current length over 10, e.g. "abcd" gives "4/10". Nothing caps the input
            // here, so 12 characters show "12/10" and only the check in onClick rejects them.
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
                String group_name = et_group_name.getText().toString();
                // Length is counted in UTF-16 chars, so a 10-character Chinese name passes. With 1
                // or 11 characters the toast shows and the screen stays open.
                if (group_name.length() >= 2 && group_name.length() <= 10) {
                    // This intent is only handed back as result data; setResult does not start
                    // CreateQZActivityEX.
                    intent = new Intent(getApplicationContext(), CreateQZActivityEX.class);
                    Bundle bundle = new Bundle();
                    // 返回编辑的文字
                    bundle.putString("name", group_name);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);

                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "名称长度2-10字", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity();
    }
}
