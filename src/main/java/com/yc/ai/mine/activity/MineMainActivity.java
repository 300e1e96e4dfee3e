/*
 * Shows a message center with three entries, each with an unread badge button. onCreate fetches an
 * OfflineMessage through ClientAPI.post, and the reply arrives on mHandler, which stores it in
 * mOfflineMessage. refreshView then maps each NoticeMark type to a badge (0 to tlz, 1 to pl, 2 to
 * gg) and shows or hides it. Tapping an entry opens MessageListActivity with the matching type and
 * clears that type's mark in memory, so the next onResume hides its badge.
 */
package com.yc.ai.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.mine.bean.NoticeMark;
import com.yc.ai.mine.bean.OfflineMessage;

import java.util.List;

/**
 * 消息中心
 */
@SuppressLint("HandlerLeak")
public class MineMainActivity extends Mine_BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "MineMainActivity";
    private RelativeLayout rl_tlz, rl_gg, rl_pl;

    private Button btn_tlz_msg, btn_gg_num, btn_pl_msg_num;

    private ImageButton mine_home_page;

    private Intent intent;
    private RecvMsgRes msgRes;
    /**
     * Bundle key under which msgRes is handed to MessageListActivity for all three entry types.
     */
    private String tlzMark = "tlzMark";
    private UILApplication mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.mine_msg);
        mApp = (UILApplication) getApplication();
        // initView runs before loadData so that the badge buttons exist by the time a reply
        // reaches refreshView.
        initView();
        loadData();

    }

    private void initView() {

        rl_tlz = (RelativeLayout) findViewById(R.id.rl_tlz);
        btn_tlz_msg = (Button) findViewById(R.id.tlz_btn_msg_noReadNum);

        mine_home_page = (ImageButton) findViewById(R.id.mine_home_page);
        rl_gg = (RelativeLayout) findViewById(R.id.rl_gg);
        rl_pl = (RelativeLayout) findViewById(R.id.rl_pl);
        btn_gg_num = (Button) findViewById(R.id.gg_btn_msg_noReadNum);
        btn_pl_msg_num = (Button) findViewById(R.id.pl_btn_msg_noReadNum);
        mine_home_page.setOnClickListener(this);
        rl_gg.setOnClickListener(this);
        rl_pl.setOnClickListener(this);
        rl_tlz.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Redraws on every resume, so badges cleared by clearNoticeMark disappear after returning
        // from a message list; before the first reply mOfflineMessage is null and nothing changes.
        refreshView();
        super.onResume();
    }

    private void refreshView() {
        if (mOfflineMessage != null) {
            List<NoticeMark> noticeList = mOfflineMessage.getmNoticeList();
            // Each notice is matched to a badge by its type. For example, a notice of type 1
            // updates btn_pl_msg_num, while a type outside 0 to 2 leaves btn null and is skipped.
            for (NoticeMark notice : noticeList) {
                Button btn = null;
                switch (notice.getmNoticeType()) {
                    case 0:
                        btn = btn_tlz_msg;
                        break;
                    case 1:
                        btn = btn_pl_msg_num;
                        break;
                    case 2:
                        btn = btn_gg_num;
                        break;
                    default:
                        break;
                }
                // 设置显示
                if (btn != null) {
                    refreshView(btn, notice);
                }
            }
        }
    }

    private void refreshView(Button btn, NoticeMark notice) {
        // A true isClearNotice means the badge is shown; clearNoticeMark sets it to false, which
        // hides the badge on the next refresh.
        if (notice.isClearNotice()) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
        // 如果满足添加条件
        if (notice.isClearNotice()) {
            // Text is set only while the badge is visible, so a hidden badge keeps its old text
            // until it is shown again.
            btn.setText(notice.generateShowMessageText());
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.mine_home_page:
                intent = new Intent(getApplicationContext(),
                        MineHostActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_tlz:
                intent = new Intent(getApplicationContext(),
                        MessageListActivity.class);
                // Each row passes its own type constant and the same tlzMark extra, then clears
                // the notice type that refreshView maps to its badge: 0 here, 1 for rl_pl, 2 for
                // rl_gg.
                intent.putExtra("messagetype", MessageListActivity.TYPE_TLZ);
                Bundle bundle = new Bundle();
                if (msgRes != null) {
                    bundle.putSerializable(tlzMark, msgRes);
                } else {
                    bundle.putSerializable(tlzMark, null);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                clearNoticeMark(0);
                break;
            case R.id.rl_pl:
                intent = new Intent(getApplicationContext(),
                        MessageListActivity.class);
                intent.putExtra("messagetype", MessageListActivity.TYPE_PL);
                Bundle bundles = new Bundle();
                if (msgRes != null) {
                    bundles.putSerializable(tlzMark, msgRes);
                } else {
                    bundles.putSerializable(tlzMark, null);
                }
                intent.putExtras(bundles);
                startActivity(intent);
                clearNoticeMark(1);
                break;
            case R.id.rl_gg:
                intent = new Intent(getApplicationContext(),
                        MessageListActivity.class);
                intent.putExtra("messagetype", MessageListActivity.TYPE_GG);
                Bundle bundleg = new Bundle();
                if (msgRes != null) {
                    bundleg.putSerializable(tlzMark, msgRes);
                } else {
                    bundleg.putSerializable(tlzMark, null);
                }
                intent.putExtras(bundleg);
                startActivity(intent);
                clearNoticeMark(2);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Clears only the first notice of the given type and stops. It changes in-memory state only,
     * so the badge updates the next time refreshView runs, as on the next onResume.
     */
    private void clearNoticeMark(int noticeType) {
        if (mOfflineMessage != null) {
            List<NoticeMark> noticeList = mOfflineMessage.getmNoticeList();
            for (int i = 0; i < noticeList.size(); i++) {
                NoticeMark notice = noticeList.get(i);
                if (notice.getmNoticeType() == noticeType) {
                    notice.setClearNotice(false);
                    break;
                }
            }
        }
    }

    private OfflineMessage mOfflineMessage;

    private void loadData() {
        // OfflineMessage builds the request URL and parameters from the current user id, and the
        // parsed reply is delivered to mHandler.
        URLs urls = OfflineMessage.getParams(mApp.getUid());
        ClientAPI.post(urls, mHandler, OfflineMessage.class);
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there and refreshView may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what above zero is read as success, with msg.obj being an OfflineMessage. Below
            // zero, msg.obj is treated as an AppException and shown as a toast. Zero is ignored.
            if (msg.what > 0) {
                OfflineMessage offlineMessage = (OfflineMessage) msg.obj;
                mOfflineMessage = offlineMessage;
                refreshView();
            } else {
                if (msg.what != 0) {
                    ((AppException) msg.obj).makeToast(MineMainActivity.this);
                }
            }
            super.handleMessage(msg);
        };
    };
}
