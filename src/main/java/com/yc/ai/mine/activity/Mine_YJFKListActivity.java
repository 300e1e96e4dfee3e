/*
 * Shows the user's feedback entries in a custom list with a header and a footer that reports the
 * loading state. Pull-to-refresh loads page 1. Scrolling to the footer loads the next page only
 * when the last reply was a full page and no page load is pending. MineDataManager delivers each
 * reply to mHandler, which replaces or appends results according to mCurrentAction, then updates
 * mCurrentDataState and the footer, and closes the refresh header for refresh loads.
 */
package com.yc.ai.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.mine.adapter.Mine_YJFKAdapter;
import com.yc.ai.mine.jonres.Mine_YJFKRes;
import com.yc.ai.mine.jonres.Mine_YJFK_List;
import com.yc.ai.mine.utils.MineDataManager;

import java.util.ArrayList;
import java.util.List;

public class Mine_YJFKListActivity extends Mine_BaseActivity implements View.OnClickListener {


    protected static final String TAG = "Mine_YJFKListActivity";
    private ImageButton ib_next, ib_reuturn;
    private TextView tv_title;
    private List<Mine_YJFK_List> results;
    private Mine_YJFKAdapter adapter;
    private MyCusListView2 lv;
    /**
     * 列表底部提示
     */
    private View mFooterView;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;
    /**
     * 当前数据状态（1 有更多，3 已全部加载，4 无数据）与当前加载动作（1 初始化，2 刷新，3 加载更多，4 重新加载）
     */
    private int mCurrentDataState, mCurrentAction;
    private static final int PAGE_SIZE = 10;
    /**
     * Static, so the flag is shared by every instance of this activity. It is set false before a
     * page load and set back to true by any handler message.
     */
    public static boolean isCompleted = true;
    private Mine_YJFKListHeader header;

    private UILApplication mApp;
    /**
     * Records whether the pending load came from pull-to-refresh; the handler closes the refresh
     * header only in that case.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_yjfk_list);
        // Starting as empty means scrolling to the bottom loads nothing until a full page has
        // arrived.
        mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
        mCurrentAction = UIHelper.LISTVIEW_ACTION_INIT;
        initView();
        results = new ArrayList<Mine_YJFK_List>();
        adapter = new Mine_YJFKAdapter(results, getApplicationContext());
        header = new Mine_YJFKListHeader(getApplicationContext());
        mApp = (UILApplication) getApplicationContext();
        // The listener passes both scroll callbacks on to lv itself, so the list still receives
        // the scroll events it would otherwise get directly.
        lv.setOnScrollListener(getLvScrollEvent());

        lv.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {
            @Override
            public void toRefresh() {
                loadLvData(true,
                        1,
                        UIHelper.LISTVIEW_ACTION_REFRESH);
            }
        });
        // The footer and header are added before setAdapter, which older Android versions require
        // for list header and footer views.
        lv.addFooterView(mFooterView);
        lv.addHeaderView(header);
        lv.setAdapter(adapter);
        // startRefresh triggers toRefresh, which loads page 1.
        lv.startRefresh();
    }

    private void initView() {
        ib_next = (ImageButton) findViewById(R.id.ib_next_step);
        ib_reuturn = (ImageButton) findViewById(R.id.ib_return_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv = (MyCusListView2) findViewById(R.id.lv_content);
        lv.setDividerHeight(0);
        tv_title.setText("反馈信息");
        ib_next.setVisibility(View.GONE);
        // 初始化列表底部加载
        mFooterView = View.inflate(
                getApplicationContext(),
                R.layout.footer_layout, null);
        mFooterProgress = (ProgressBar) mFooterView
                .findViewById(R.id.footer_layout_pb);
        mFooterText = (TextView) mFooterView
                .findViewById(R.id.footer_layout_tv);

        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setVisibility(View.GONE);
        ib_reuturn.setOnClickListener(this);
    }

    /**
     * 响应滚动事件
     */
    private AbsListView.OnScrollListener getLvScrollEvent() {

        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                lv.onScrollStateChanged(lv, scrollState);
                // 判断是否滚动到底部
                boolean scrollEnd = false;
                try {
                    // The footer is the last row, so being the last visible position means the
                    // bottom has been reached. Any exception counts as not at the bottom.
                    if (view.getPositionForView(mFooterView) == view
                            .getLastVisiblePosition()) {
                        scrollEnd = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    scrollEnd = false;
                }

                // The next page loads only while more pages are expected: 20 loaded
                // items give page 3.
                if (scrollEnd && mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE && isCompleted) {
                    // 加载下一页
                    int page = (results.size() / PAGE_SIZE) + 1;
                    // Blocks further scroll loads until a handler message arrives, so fast
                    // repeated scrolling cannot request the same page twice.
                    isCompleted = false;
                    loadLvData(false,
                            page,
                            UIHelper.LISTVIEW_ACTION_SCROLL);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lv.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };

    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.ib_return_back:
                finish();
                break;

        }

    }

    /**
     * 加载反馈列表数据
     */
    private void loadLvData(boolean isRefsh, int page, int action) {
        // The refresh flag and action are stored for mHandler to read, because the reply arrives
        // later with only the message.
        isRefresh = isRefsh;
        mCurrentAction = action;
        MineDataManager.getInstance().getYJFKList(this, mHandler, page, PAGE_SIZE, mApp.getUid(), mApp);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message, including failures, re-enables scroll loading.
            isCompleted = true;
            switch (msg.what) {
                // 反馈列表加载成功
                case 7:
                    Mine_YJFKRes yjfkRes = (Mine_YJFKRes) msg.obj;
                    switch (mCurrentAction) {
                        case UIHelper.LISTVIEW_ACTION_INIT:
                        case UIHelper.LISTVIEW_ACTION_REFRESH:
                        case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:

                            results.clear();
                            if (yjfkRes.getResults() != null) {
                                results.addAll(yjfkRes.getResults());
                                isCompleted = true;
                            } else {
                                // A null result list leaves the cleared list empty, so the empty
                                // state is shown and the refresh header is closed below.
                                break;
                            }

                            break;
                        case UIHelper.LISTVIEW_ACTION_SCROLL:

                            if (yjfkRes.getResults() != null) {
                                results.addAll(yjfkRes.getResults());
                                isCompleted = true;
                            } else {
                                // Returns before the footer, adapter and header updates.
                                // isCompleted is already true, so another scroll can try again.
                                return;
                            }

                            break;
                        default:
                            break;
                    }

                    // This is the total number of loaded entries, not the size of the reply; it is
                    // zero only when nothing has loaded at all.
                    int pageSize = results.size();
                    if (pageSize <= 0) {
                        mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
                        mFooterProgress.setVisibility(View.GONE);
                        mFooterText.setVisibility(View.VISIBLE);
                        mFooterText.setText(getApplicationContext().getResources()
                                .getString(R.string.data_empty));
                    } else {
                        // Judged by this reply alone: 10 entries mean more may follow and the
                        // footer shows loading, and 4 mean the end. A reply larger than PAGE_SIZE
                        // leaves the state unchanged.
                        final int datanum = yjfkRes.getResults().size();
                        if (datanum == PAGE_SIZE) {
                            mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
                            mFooterProgress.setVisibility(View.VISIBLE);
                            mFooterText.setVisibility(View.VISIBLE);
                            mFooterText.setText(getApplicationContext().getResources()
                                    .getString(R.string.data_loading));
                        } else if (datanum < PAGE_SIZE) {
                            mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
                            mFooterProgress.setVisibility(View.GONE);
                            mFooterText.setVisibility(View.VISIBLE);
                            mFooterText.setText(getApplicationContext().getResources()
                                    .getString(R.string.data_full));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Failures only hide the footer spinner. The data state is kept, so with more
                // pages expected, the next scroll to the bottom requests the same page again.
                case 0:
                    mFooterProgress.setVisibility(View.GONE);
                    break;
                default:
                    mFooterProgress.setVisibility(View.GONE);
                    break;
            }
            // Scroll loads set isRefresh false, so the refresh header is closed only after a
            // pull-to-refresh load.
            if (isRefresh) {
                lv.onRefreshFinished();
            }
        }
    };
}
