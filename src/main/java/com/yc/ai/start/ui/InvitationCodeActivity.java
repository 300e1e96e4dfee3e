/*
 * Collects one or more invitation codes from the user before opening the main tab screen. Each
 * input row is an EditInvitationCodeViewHolder in mEditViewList: the first row comes from the
 * activity layout, and each tap on the add icon inflates another row. After every addition,
 * handleAddCode rewires all rows so that only the last row shows the add icon and earlier rows
 * pass focus forward on the keyboard's "next" action. Text watchers enable the commit button once
 * any row holds at least four trimmed characters. Commit posts the four-character codes as a JSON
 * array with the user's credentials, and a Handler either opens the main UI or shows a toast;
 * leaving by back or the home key saves a record through PersistenceOperRecord instead.
 */
package com.yc.ai.start.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.start.biz.PersistenceOperRecord;
import com.yc.ai.start.manager.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCodeActivity extends CommandBaseActivity {

    private static final String tag = InvitationCodeActivity.class.getSimpleName();
    private static int mIsFirstLoad = 0;
    private LinearLayout mLLWrapItem;
    private Button mBtCommit;
    private TextView mTvNoInput;
    private LoadingDialog mLoadDialog;
    /**
     * One holder per input row, in display order; listeners use a row's index here as its
     * position, and the shown code only ever appends to this list.
     */
    private List<EditInvitationCodeViewHolder> mEditViewList;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, InvitationCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitationcode);
        // Keeps the soft keyboard closed when the screen first opens, even though an edit text is
        // present.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        findView();
        mLoadDialog = new LoadingDialog(this);
        mLoadDialog.setLoadText(getResources().getString(R.string.release_now));
        // This registration is paired with unregisterReceiver in onDestroy, so the two calls must
        // stay together.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void findView() {
        mEditViewList = new ArrayList<>();
        mLLWrapItem = (LinearLayout) findViewById(R.id.ll_wrap_invitation_code_layout);
        // The first row is part of the activity layout rather than inflated, so it is wired by
        // hand and becomes index 0.
        View view = findViewById(R.id.ll_input_invitation_code);
        EditInvitationCodeViewHolder editView = new EditInvitationCodeViewHolder();
        editView.etCode = (EditText) view.findViewById(R.id.et_invitation_code);
        editView.ivAdd = (ImageView) view.findViewById(R.id.iv_add_invitation_code);
        mEditViewList.add(editView);
        mBtCommit = (Button) findViewById(R.id.bt_commit);
        mBtCommit.setOnClickListener(genCommitBtnListener());
        mTvNoInput = (TextView) findViewById(R.id.tv_no_input);
        mTvNoInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                jumpMainUI();
            }
        });
        // With only one row, this gives that row the visible add icon and no editor-action
        // listener.
        handleAddCode();
    }

    /**
     * Moves focus to the row after index when the keyboard's "next" action fires, and does nothing
     * if there is no later row; returning false leaves the default IME handling in place.
     */
    private TextView.OnEditorActionListener genActionListener(final int index) {
        return new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (mEditViewList.size() > index + 1) {
                        EditInvitationCodeViewHolder viewHolder = mEditViewList.get(index + 1);
                        EditText edit = viewHolder.etCode;
                        edit.requestFocus(edit.getText().toString().trim().length());
                    }
                }
                return false;
            }
        };
    }

    private void handleAddCode() {
        for (int i = 0; i < mEditViewList.size(); i++) {
            EditInvitationCodeViewHolder viewHolder = mEditViewList.get(i);
            // Example with three rows: rows 0 and 1 hide the add icon and get next-focus listeners
            // for indexes 0 and 1, while row 2 shows the icon and has its editor listener cleared.
            if (i == mEditViewList.size() - 1) {
                viewHolder.ivAdd.setVisibility(View.VISIBLE);
                viewHolder.ivAdd.setOnClickListener(genAddBtnClickListener());
                viewHolder.etCode.setOnEditorActionListener(null);
            } else {
                viewHolder.ivAdd.setVisibility(View.GONE);
                viewHolder.ivAdd.setOnClickListener(null);
                viewHolder.etCode.setOnEditorActionListener(genActionListener(i));
            }

            viewHolder.etCode.addTextChangedListener(genEditTextWatch(i));
        }
    }

    /**
     * The new row joins mEditViewList inside genEditCodeView and the container here; handleAddCode
     * then moves the add icon to the new last row.
     */
    private View.OnClickListener genAddBtnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                View v = genEditCodeView();
                mLLWrapItem.addView(v);
                handleAddCode();
            }
        };
    }

    /**
     * position is captured so that only the row being edited is recoloured, while the enable check
     * below still scans every row.
     */
    private TextWatcher genEditTextWatch(final int position) {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enable commit when any code has at least 4 characters
                boolean flag = false;
                // Example: rows "ab" and " abcd " enable commit, because the second row trims to
                // four characters; if every row trims to under four, the button is disabled.
                for (int i = 0; i < mEditViewList.size(); i++) {
                    EditInvitationCodeViewHolder viewHolder = mEditViewList.get(i);
                    int size = viewHolder.etCode.getText().toString().trim().length();
                    if (size >= 4) {
                        flag = true;
                        break;
                    }
                }
                mBtCommit.setEnabled(flag);

                // Setting the font color
                EditInvitationCodeViewHolder viewHolder = mEditViewList.get(position);
                EditText et = viewHolder.etCode;
                // Uses the untrimmed length, so a row holding only spaces still gets the filled-in
                // colour.
                if (et.getText().length() > 0) {
                    et.setTextColor(getResources().getColor(R.color.gray_text_color));
                } else {
                    et.setTextColor(getResources().getColor(R.color.gray_hot_text_color));
                }
            }
        };
    }

    private View genEditCodeView() {
        // Inflated with a null parent; the caller attaches the view to mLLWrapItem.
        View view = LayoutInflater.from(this).inflate(R.layout.invitation_code_item, null);
        EditInvitationCodeViewHolder viewHolder = new EditInvitationCodeViewHolder();
        viewHolder.etCode = (EditText) view.findViewById(R.id.et_invitation_code);
        viewHolder.ivAdd = (ImageView) view.findViewById(R.id.iv_add_invitation_code);
        // Adding to the list here is what lets handleAddCode, the watchers and commit see the new
        // row.
        mEditViewList.add(viewHolder);
        return view;
    }

    private View.OnClickListener genCommitBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // Without a network connection nothing is sent and only the load_data_fail toast
                // appears.
                if (NetWorkUtils.checkNet(InvitationCodeActivity.this)) {
                    List<String> invitationList = new ArrayList<String>();
                    for (EditInvitationCodeViewHolder viewHolder : mEditViewList) {
                        EditText et = viewHolder.etCode;
                        int length = et.getText().length();
                        // Lengths here are untrimmed. A row with one to three characters shows an
                        // error and stops the scan, but codes gathered before it are still sent:
                        // for rows "abcd", "ab", "efgh" the list is ["abcd"] and commit runs. Rows
                        // longer than four are skipped without a message.
                        if (length > 0 && length < 4) {
                            CustomToast.showToast(R.string.invitation_code_error);
                            break;
                        }
                        if (length == 4) {
                            invitationList.add(et.getText().toString());
                        }
                    }
                    if (invitationList.size() > 0) {
                        commit(invitationList);
                    }
                } else {
                    CustomToast.showToast(R.string.load_data_fail);
                }
            }
        };
    }

    private void commit(List<String> commitList) {
        // Each commit builds its own Handler. what greater than 0 opens the main UI, what equal to
        // 0 carries a message string in obj, and a negative what carries an AppException; the
        // dialog is dismissed in every case.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                mLoadDialog.dismiss();
                if (msg.what > 0) {
                    jumpMainUI();
                } else if (msg.what == 0) {
                    CustomToast.showToast((String) msg.obj);
                } else {
                    AppException ex = (AppException) msg.obj;
                    CustomToast.showToast(ex.getErrorMessage());
                }
                super.handleMessage(msg);
            }
        };
        // Each code becomes an object under the key "newrandom", so ["abcd","efgh"] becomes
        // [{"newrandom":"abcd"},{"newrandom":"efgh"}].
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < commitList.size(); i++) {
            String code = commitList.get(i);
            JSONObject obj = new JSONObject();
            try {
                obj.put("newrandom", code);
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        // uid and tokenMark are turned into strings by appending an empty string, because form
        // fields take text values.
        values.add(new BasicNameValuePair("uid", UILApplication.getInstance().getUid() + ""));
        // The whole array goes out as a single form field carrying its JSON text.
        values.add(new BasicNameValuePair("newrandom", NBSJSONArrayInstrumentation.toString(jsonArray)));
        values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance()
                .getTokenMark() + ""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance()
                .getToken()));
        params.addBodyParameter(values);
        // The dialog is shown before the post and dismissed only in the Handler's response.
        mLoadDialog.show();
        URLs url = new URLs();
        url.setUrl("https://api.example/newuser/random");
        url.setParams(params);
        ClientAPI.post(url, handler, Entity.class);
    }

    private void jumpMainUI() {
        // Records recommend step 3, opens the main tabs with 11, and finishes this screen so that
        // back does not return to it.
        AppConfig.setRecommendStep(this, 3);
        MainTabActivity.startAction(this, 11);
        finish();
    }

    /**
     * Listens for system-dialog closes; when the reason is "homekey" it saves the same record that
     * a back press saves, and the "recentapps" branch takes no action.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";// home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";// long press the home key
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    PersistenceOperRecord.saveIsFirst(InvitationCodeActivity.this, 4, "isFirst");
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                }
            }
        }
    };
    @Override
    public void onBackPressed() {
        // Back saves the record and closes the screen without opening the main UI, unlike the
        // "skip" text and a successful commit.
        PersistenceOperRecord.saveIsFirst(InvitationCodeActivity.this, 4, "isFirst");
        this.finish();
    }
    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mHomeKeyEventReceiver);
        super.onDestroy();
    }

    /**
     * Pairs one row's code input with its add icon, so a row can be rewired as a unit.
     */
    class EditInvitationCodeViewHolder {
        EditText etCode;
        ImageView ivAdd;
    }
}
