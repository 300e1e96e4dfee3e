/*
 * Shows a screen for setting alerts on one stock. It subscribes to that stock's real-time quotes
 * over EventBus, and it loads the saved alert settings from the server once a last price is known.
 * That price comes either from the launching Intent or from the first quote that arrives. Four
 * rows, each an on/off icon plus a number field, and one announcement toggle are filled from the
 * loaded settings and can then be edited. Commit posts the enabled, non-empty rows and closes the
 * screen on success. The load and the commit share one LoadingDialog and one callback, and the
 * request id tells their results apart.
 */
package com.yc.ai.hq.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.common.widget.LoadingDialog.OnResultListen;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.LoginStateInfo;
import com.yc.ai.hq.domain.WarningEntity;
import com.yc.ai.hq.parser.StockWarningParser;
import com.yc.ai.hq.ui.customview.TitleBarView;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;

import java.util.HashMap;
import java.util.Map.Entry;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class HQWarnActivity extends CommandBaseActivity implements OnClickListener, IRequestCallback {

    /**
     * Request ids passed to GenericDataManager.post and handed back to onRequestSuccess and
     * onRequestError, so the two calls can share this class as their callback.
     */
    private static final int ACTION_LOAD = 1;
    private static final int ACTION_COMMIT = 2;
    private TextView mTvName;

    private TextView mTvPrice;

    private Button mBtOk;

    private InputMethodManager mInputManager;

    private LinearLayout mGGLayout;

    private ImageView mIvNews;

    private UILApplication mApp;

    private LoadingDialog mLoadDialog;

    private AppRequest mrealhqRequest;

    /**
     * Code of the stock being edited. It filters incoming quotes in onHQEvent and is the single
     * code in the subscription request.
     */
    private String mCode;

    private String mName;

    /**
     * Price sent with the settings load. loadData needs it, so when the Intent gives none, the
     * first quote in onHQEvent supplies it.
     */
    private String mLastPrice;

    /**
     * Value kept in a row icon's view tag while that row is enabled. UNSELECT_TAG marks it
     * disabled, and checkValid, onClick and the Next key navigation all read this tag.
     */
    private static final String SELECT_TAG = "1";

    private static final String UNSELECT_TAG = "0";

    /**
     * Pairs one row's toggle icon with its value field.
     */
    private class ViewHolder {
        ImageView iv;
        EditText et;
    }

    /**
     * Rows keyed 1 to 4. These are the same keys the server map from getmAllWarningInfo uses, and
     * WarningEntity.getParamText turns them into commit parameters. The Next key walks them in key
     * order.
     */
    private HashMap<Integer, ViewHolder> mHolderMap;

    protected static final String tag = "HQWarnActivity";

    private TitleBarView mTitle;

    private int redColor;
    private int greenColor;
    private int grayCode;
    /**
     * Previous close from the latest quote that carried one. It stays 0 until such a quote
     * arrives, and onHQEvent measures the up, down or flat colour against it.
     */
    private double mPreclose;

    /**
     * The extra keys set here must match those read in onCreate. lastPrice may be empty, in which
     * case the settings load waits for the first quote.
     */
    public static void startAction(Context context, final String stockName, final String stockCode, String lastPrice) {
        Intent intent = new Intent(context, HQWarnActivity.class);
        intent.putExtra("name", stockName);
        intent.putExtra("code", stockCode);
        intent.putExtra("lastprice", lastPrice);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hq_warn_setting);
        // Kept for getUid, which goes into both the load and the commit parameters.
        mApp = (UILApplication) getApplication();
        Intent intent = getIntent();
        mName = intent.getStringExtra("name");
        mCode = intent.getStringExtra("code");
        mLastPrice = intent.getStringExtra("lastprice");
        // findView must run before initView, because initView writes into mTvName, which findView
        // looks up.
        findView();
        initView();
        // With no price yet, the loading dialog that initView showed stays up until onHQEvent gets
        // a last price and calls loadData.
        if (!TextUtils.isEmpty(mLastPrice)) {
            loadData();
        }
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        redColor = this.getResources().getColor(R.color.hq_red);
        greenColor = this.getResources().getColor(R.color.hq_green);
        grayCode = this.getResources().getColor(R.color.hq_gray);
        // Registered only after initView has built mrealhqRequest, so a sticky login state event
        // delivered right away can already post the subscription.
        EventBus.getDefault().registerSticky(this);
    }

    @SuppressLint("InlinedApi")
    public void findView() {
        mTitle = (TitleBarView) findViewById(R.id.tbv_hq_warn_title);
        mTitle.setBackOnClickListener(UIHelper.finish(this));
        mTvName = (TextView) findViewById(R.id.tv_hq_warn_name);
        mTvPrice = (TextView) findViewById(R.id.tv_hq_warn_price);
        // Each block wires one row the same way: truncating watcher, click toggle, and an editor
        // action listener that knows the row's key.
        mHolderMap = new HashMap<Integer, HQWarnActivity.ViewHolder>();
        {
            ViewHolder mHolderZFCG = new ViewHolder();
            mHolderZFCG.iv = (ImageView) findViewById(R.id.iv_hq_warn_setting_zfcg);
            mHolderZFCG.et = (EditText) findViewById(R.id.et_warn_zfcg);
            mHolderZFCG.et.addTextChangedListener(genTextWatcher(mHolderZFCG.et));
            mHolderZFCG.iv.setOnClickListener(this);
            mHolderZFCG.et.setOnEditorActionListener(getOnEditorActionListener(1));
            mHolderMap.put(1, mHolderZFCG);
        }
        {
            ViewHolder mHolderDFCG = new ViewHolder();
            mHolderDFCG.iv = (ImageView) findViewById(R.id.iv_hq_warn_setting_dfcg);
            mHolderDFCG.et = (EditText) findViewById(R.id.et_warn_dfcg);
            mHolderDFCG.et.addTextChangedListener(genTextWatcher(mHolderDFCG.et));
            mHolderDFCG.iv.setOnClickListener(this);
            mHolderDFCG.et.setOnEditorActionListener(getOnEditorActionListener(2));
            mHolderMap.put(2, mHolderDFCG);
        }
        {
            ViewHolder mHolderZYJG = new ViewHolder();
            mHolderZYJG.iv = (ImageView) findViewById(R.id.iv_hq_warn_setting_zyjg);
            mHolderZYJG.et = (EditText) findViewById(R.id.et_warn_zyjg);
            mHolderZYJG.et.addTextChangedListener(genTextWatcher(mHolderZYJG.et));
            mHolderZYJG.iv.setOnClickListener(this);
            mHolderZYJG.et.setOnEditorActionListener(getOnEditorActionListener(3));
            mHolderMap.put(3, mHolderZYJG);
        }
        {
            ViewHolder mHolderZDJG = new ViewHolder();
            mHolderZDJG.iv = (ImageView) findViewById(R.id.iv_hq_warn_setting_zsjg);
            mHolderZDJG.et = (EditText) findViewById(R.id.et_warn_zsjg);
            mHolderZDJG.et.addTextChangedListener(genTextWatcher(mHolderZDJG.et));
            mHolderZDJG.iv.setOnClickListener(this);
            mHolderZDJG.et.setOnEditorActionListener(getOnEditorActionListener(4));
            mHolderMap.put(4, mHolderZDJG);
        }
        mGGLayout = (LinearLayout) findViewById(R.id.ll_hq_stock_warn_gg);
        mIvNews = (ImageView) findViewById(R.id.iv_hq_warn_setting_xgsgg);
        mIvNews.setOnClickListener(this);
        mBtOk = (Button) findViewById(R.id.bt_warn_ok);
        mBtOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                commitData();
            }

        });
        // For stocks where Util.isZSStock holds, the announcement row is hidden. commitData and
        // refreshUI make the same check, so its state is never sent or shown for them.
        if (Util.isZSStock(mCode)) {
            mGGLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化视图数据
     */
    public void initView() {
        // Subscription for real-time quotes of this one stock. addRequest and cancleRequest post
        // this same object with different tags.
        mrealhqRequest = new AppRequest();
        mrealhqRequest.commandid = 8000;
        mrealhqRequest.opreate = OperateFunction.OF_SUBSCRIBE;
        mrealhqRequest.codes = new String[] { mCode };
        mrealhqRequest.count = mrealhqRequest.codes.length;
        mrealhqRequest.msgtype = MessageType.MT_REALHQ;
        String sName = mName + "(" + mCode + ")";
        mTvName.setText(sName);
        mLoadDialog = new LoadingDialog(this);
        mLoadDialog.setLoadText(getResources().getString(R.string.app_loading));
        // Whatever triggers OnResultListen, the dialog is dismissed and the whole screen closes,
        // not just the dialog.
        mLoadDialog.setOnResultListen(new OnResultListen() {

            @Override
            public void onResult() {
                if (mLoadDialog.isShowing()) {
                    mLoadDialog.dismiss();
                }
                finish();
            }
        });
        mLoadDialog.setCancelable(true);
        mLoadDialog.show();
    }

    /**
     * 提交数据
     */
    private void commitData() {
        // Gathers one parameter per row that checkValid accepts. A row that is enabled but left
        // empty is skipped quietly rather than reported.
        HashMap<String, String> map = new HashMap<String, String>();
        for (Entry<Integer, ViewHolder> en : mHolderMap.entrySet()) {
            if (checkValid(en.getValue())) {
                map.put(WarningEntity.getParamText(en.getKey()), en.getValue().et.getText().toString().trim());
            }
        }
        // The news icon's tag is compared by reference. It matches when onClick or refreshUI has
        // stored the SELECT_TAG constant.
        if (mIvNews.getTag() == SELECT_TAG && !Util.isZSStock(mCode)) {
            map.put("gg", "1");
        }

        if (map.size() > 0) {
            // Made non-cancelable during the commit, unlike the load, so the dialog cannot be
            // dismissed through the OnResultListen path while the result is pending.
            mLoadDialog.setCancelable(false);
            mLoadDialog.show();
            URLs urls = WarningEntity.getCommitParams(mApp.getUid(), mCode, mName, map);
            GenericDataManager.getInstance().post(this, ACTION_COMMIT, urls, new CommonParser(), this);
        } else {
            CustomToast.showToast("未设置提醒项");
        }
    }

    @Subscriber(tag = EventBusTagConstant.LOGIN_STATE_TAG)
    private void onLoginStateEvent(final LoginStateInfo info) {
        int currentLoginState = info.getCurrentState();
        // The subscription is sent again when the login state is 0 or 1. Other states leave it as
        // it is.
        if (currentLoginState == 0 || currentLoginState == 1) {
            addRequest();
        }
    }

    private void addRequest() {
        EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
    }

    private void cancleRequest() {
        EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
    }

    /**
     * Subscribes on every resume and cancels on every stop, so quotes only arrive while the screen
     * is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        addRequest();

    }

    @Override
    protected void onStop() {
        super.onStop();
        cancleRequest();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registerSticky from onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the editor action handler for the row with key pos.
     */
    private OnEditorActionListener getOnEditorActionListener(final int pos) {

        return new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // On Next, the focus moves to the first enabled row with a higher key. For
                    // example, from row 1 with row 2 disabled and row 3 enabled, it goes to row 3.
                    // If no later row is enabled, nothing moves.
                    for (int i = pos + 1; i <= mHolderMap.size(); i++) {
                        ViewHolder holder = mHolderMap.get(i);
                        if (holder.iv.getTag().equals(SELECT_TAG)) {
                            mInputManager.showSoftInput(holder.et, 0);
                            holder.et.requestFocus(holder.et.getText().toString().trim().length());
                            break;
                        }
                    }
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ViewHolder holder = mHolderMap.get(pos);
                    mInputManager.hideSoftInputFromInputMethod(holder.et.getWindowToken(), 0);
                }
                // Returning false lets the default editor action handling run as well.
                return false;
            }
        };
    }

    private void controlInputMethodManager(final HashMap<Integer, WarningEntity> map) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        for (Entry<Integer, WarningEntity> en : map.entrySet()) {
            if (en.getKey().equals(5)) {
                continue;
            }
            WarningEntity value = en.getValue();
            Integer key = en.getKey();
            ViewHolder holder = mHolderMap.get(key);
            // 有视图处于选中状态, 让遇到的第一个处于选中状态的视图获取焦点，并且显示输入法
            if (value.getIsopen() == 1) {
                holder.et.requestFocus(holder.et.getText().toString().trim().length());
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                mInputManager.showSoftInput(holder.et, 0);
                break;
            }
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_REAL_DATA_TAG)
    public void onHQEvent(final HQ hq) {
        // Quotes for other codes are ignored. The fields present in a quote are updated
        // independently, guarded by their has_ flags.
        if (hq.code.equals(mCode)) {
            if (hq.has_preclose) {
                mPreclose = hq.preclose;
            }
            if (hq.has_last) {
                // Formats the price to two decimals for display only, so 12.345 shows as "12.35".
                String price = String.format("%.2f", hq.last);
                mTvPrice.setText(price);
                // A zero change is gray.
                double diff = hq.last - mPreclose;
                if (diff > 0f) {
                    mTvPrice.setTextColor(redColor);
                } else if (diff < 0f) {
                    mTvPrice.setTextColor(greenColor);
                } else {
                    mTvPrice.setTextColor(grayCode);
                }
                // This runs only for the first quote when no price came with the Intent. For
                // example, last 12.5 sets mLastPrice to "12.5", and later quotes no longer reload
                // the settings.
                if (TextUtils.isEmpty(mLastPrice)) {
                    mLastPrice = hq.last + "";
                    loadData();
                }
            }

            if (hq.has_name) {
                mTvName.setText(hq.name + "(" + hq.code + ")");
                // mName is updated as well, so a later commit sends the name from the quote.
                mName = hq.name;
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // A view without a tag is ignored, because the toggles below decide their new state from
        // the current tag.
        String tag = (String) v.getTag();
        if (tag == null) {
            return;
        }
        switch (v.getId()) {
        case R.id.iv_hq_warn_setting_zfcg: // 涨幅超过
            refreshView(mHolderMap.get(1), tag);
            break;
        case R.id.iv_hq_warn_setting_dfcg: // 跌幅超过
            refreshView(mHolderMap.get(2), tag);
            break;
        case R.id.iv_hq_warn_setting_zyjg:
            refreshView(mHolderMap.get(3), tag);
            break;
        case R.id.iv_hq_warn_setting_zsjg:
            refreshView(mHolderMap.get(4), tag);
            break;
        case R.id.iv_hq_warn_setting_xgsgg: // 有关于该股票的新公告
            // Flips the news toggle: an unselected tag becomes selected, and any other tag becomes
            // unselected.
            if (tag.equals(UNSELECT_TAG)) {
                mIvNews.setImageResource(R.drawable.select);
                mIvNews.setTag(SELECT_TAG);
            } else {
                mIvNews.setImageResource(R.drawable.unselect);
                mIvNews.setTag(UNSELECT_TAG);
            }
            break;
        }
    }

    /**
     * Applies the loaded settings. Keys 1 to 4 set their row, and key 5 is the announcement
     * toggle.
     */
    private void refreshUI(final HashMap<Integer, WarningEntity> map) {
        for (Entry<Integer, WarningEntity> entity : map.entrySet()) {
            if (!entity.getKey().equals(5)) {
                WarningEntity warning = entity.getValue();
                refreshView(mHolderMap.get(entity.getKey()), warning);
            } else {
                // Key 5 can only switch the news toggle on. When it is not open, the toggle keeps
                // its current state.
                if (entity.getValue().getIsopen() == 1) {
                    if (!Util.isZSStock(mCode)) {
                        mIvNews.setImageResource(R.drawable.select);
                        mIvNews.setTag(SELECT_TAG);
                    }
                }
            }
        }
    }

    /**
     * Sets a row from a loaded entry. The string form of refreshView takes the current tag and
     * flips it, so UNSELECT_TAG is passed to end up enabled and SELECT_TAG to end up disabled.
     */
    private void refreshView(ViewHolder holder, WarningEntity entity) {
        if (entity.getIsopen() == 1) {
            refreshView(holder, UNSELECT_TAG);
            holder.et.setText(genDisplayText(entity.getValue()));
            holder.et.setSelection(holder.et.getText().length());
        } else {
            refreshView(holder, SELECT_TAG);
            holder.et.setText("");
        }
    }

    /**
     * Drops a zero fraction for display. For a positive value, 5.0 gives "5" while 5.25 gives
     * "5.25".
     */
    private static String genDisplayText(double d) {
        int i = (int) d;
        return (d - i) > 0 ? (d + "") : (i + "");
    }

    /**
     * Toggles a row from the tag it had before: UNSELECT_TAG enables the row and its field, and
     * any other value disables both.
     */
    private void refreshView(ViewHolder holder, String tag) {
        if (tag.equals(UNSELECT_TAG)) {
            holder.iv.setImageResource(R.drawable.select);
            holder.iv.setTag(SELECT_TAG);
            holder.et.setEnabled(true);
        } else {
            holder.iv.setImageResource(R.drawable.unselect);
            holder.iv.setTag(UNSELECT_TAG);
            holder.et.setEnabled(false);
        }
    }

    /**
     * A row counts only when its icon tag is SELECT_TAG and its trimmed text is not empty. That
     * tag must be set, or equals is called on null.
     */
    private boolean checkValid(ViewHolder holder) {
        String tag = (String) holder.iv.getTag();
        if (tag.equals(SELECT_TAG)) {
            String text = holder.et.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean inputIsEmpty(ViewHolder holder) {
        String text = holder.et.getText().toString().trim();
        return TextUtils.isEmpty(text);
    }

    /**
     * The load stays cancelable. If the user cancels, OnResultListen closes the screen. When
     * Util.isZSStock(mCode) holds, the type argument is 2, otherwise 1.
     */
    private void loadData() {
        mLoadDialog.setCancelable(true);
        mLoadDialog.show();
        URLs urls = WarningEntity.getParams(mApp.getUid(), mCode, Util.isZSStock(mCode) ? 2 : 1, mLastPrice);
        GenericDataManager.getInstance().post(this, ACTION_LOAD, urls, new StockWarningParser(), this);
    }

    /**
     * 动态显示带小数点后数字, 最多保留三位小数
     */
    private TextWatcher genTextWatcher(final EditText et) {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.length() > 0) {
                    // Only the first point marks where the decimals start. For example, "1.2.3"
                    // has the decimal part "2.3", which is three characters long and is left as it
                    // is.
                    int pos = text.indexOf(".");
                    Log.d(tag, "pos = " + pos);
                    if (pos >= 0) {
                        String subText = text.substring(pos + 1);
                        Log.d(tag, "subText length = " + subText.length());
                        // Keeps at most three digits after the point: with "1.23456", pos is 1 and
                        // subSequence(0, 5) gives "1.234". Calling setText runs this watcher
                        // again, but the text then has exactly three decimals and is left alone.
                        // The cursor goes to the end, so a further digit is refused as well.
                        if (subText.length() > 3) {
                            CharSequence subString = text.subSequence(0, pos + 4);
                            et.setText(subString);
                            et.setSelection(subString.length());
                        }
                    }
                }
            }

        };
    }

    @Override
    public void onRequestStart(int requestId) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(int requestId, RequestResult<?> result) {
        // The dialog is closed first for either request, because the load and the commit both
        // showed it.
        if (mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
        // A load whose result is not OK leaves the rows unchanged and shows no message.
        if (requestId == ACTION_LOAD) {
            RequestResult<WarningEntity> entity = (RequestResult<WarningEntity>) result;
            if (entity.isOK()) {
                WarningEntity entitys = entity.getData();
                HashMap<Integer, WarningEntity> map = entitys.getmAllWarningInfo();
                refreshUI(map);
            }
        } else if (requestId == ACTION_COMMIT) {
            // Only a successful commit closes the screen. On failure the user keeps the entered
            // values and can try again.
            if (result.isOK()) {
                UIHelper.ToastMessage(HQWarnActivity.this, R.string.commit_succeed);
                finish();
            } else {
                CustomToast.showToast(R.string.commit_fail);
            }
        }
    }

    @Override
    public void onRequestError(int requestId, AppException ex) {
        // On an error in either request, the dialog is closed and the exception shows its own
        // toast. The screen stays open.
        if (mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
        ex.makeToast(this);
    }

}
