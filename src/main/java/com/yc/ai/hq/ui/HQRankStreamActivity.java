/*
 * Shows a paged ranking of stocks by main-capital inflow or outflow and keeps the shown prices
 * live. onCreate reads the stream type, builds the list with its footer and starts the first page
 * load through ClientAPI. Replies come back on mHandler, which fills mHQList, sets the footer and
 * mCurrentDataState, and re-posts the real-time subscription for the codes now listed. Scrolling
 * to the footer while more data exists loads the next page, and pull-to-refresh reloads page 1.
 * Subscriptions are posted on resume and on login events and cancelled on stop, while onHQEvent
 * patches prices into matching rows.
 */
package com.yc.ai.hq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.hq.adapter.RankAdapter;
import com.yc.ai.hq.domain.LoginStateInfo;
import com.yc.ai.hq.domain.StockStreamEntity;
import com.yc.ai.hq.ui.customview.TitleBarView;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 主力流入、流出页面
 */
public class HQRankStreamActivity extends CommandBaseActivity {

    /**
     * Stream type values passed as the "streamtype" extra; STREAM_IN selects the inflow query and
     * any other value the outflow query.
     */
    public static final int STREAM_IN = 2;
    public static final int STREAM_OUT = 3;
    /**
     * Rows requested per page; a reply of exactly this many rows is taken to mean more pages may
     * follow.
     */
    private static final int PAGE_SIZE = 20;
    private int mCurrentStreamType;

    private TitleBarView mTitleView;

    private List<HQ> mHQList;
    private RankAdapter mAdapter;

    private MyCusListView2 mListview;
    /**
     * Paging state from UIHelper (empty, more, loading or full); only the more state lets a scroll
     * to the footer start a load.
     */
    private int mCurrentDataState;
    private View mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;

    /**
     * One subscription request object reused for every subscribe and cancel post; addRequest
     * creates it lazily once the list has rows and rebuilds its codes each time.
     */
    private AppRequest mrealhqRequest;

    public static void startAction(Context context, int streamtype) {
        Intent intent = new Intent(context, HQRankStreamActivity.class);
        intent.putExtra("streamtype", streamtype);
        context.startActivity(intent);
    }

    /**
     * Receives ClientAPI results: what > 0 carries a StockStreamEntity, what == 0 a message
     * string, and any negative value an AppException; arg1 is the action of the load answered.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                StockStreamEntity entity = (StockStreamEntity) msg.obj;
                List<HQ> results = entity.getmHQList();
                // Actions 1, 2 and 4 replace the list; action 3 appends to it.
                switch (msg.arg1) {
                    case UIHelper.LISTVIEW_ACTION_INIT:
                    case UIHelper.LISTVIEW_ACTION_REFRESH:
                    case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
                        mHQList.clear();
                        mHQList.addAll(results);
                        break;
                    case UIHelper.LISTVIEW_ACTION_SCROLL:
                        mHQList.addAll(results);
                        break;
                    default:
                        break;
                }

                // The footer state is chosen after merging. An empty list shows the empty text.
                // Otherwise a full page of 20 in this reply means more may follow, and anything
                // shorter, such as 7, marks the list full.
                if (mHQList.size() == 0) {
                    mFooterProgress.setVisibility(View.GONE);
                    mFooterText.setText(getString(R.string.data_empty));
                    mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
                } else {
                    if (results.size() == PAGE_SIZE) {
                        mFooterProgress.setVisibility(View.VISIBLE);
                        mFooterText.setText(getString(R.string.data_loading));
                        mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
                    } else {
                        mFooterProgress.setVisibility(View.GONE);
                        mFooterText.setText(getString(R.string.data_full));
                        mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
                    }

                }
                // Re-subscribes with the codes of the merged list so that live prices cover rows
                // just added.
                addRequest();
                mAdapter.notifyDataSetChanged();
            } else if (msg.what == 0) {
                CustomToast.showToast((String) msg.obj);
            } else {
                ((AppException) msg.obj).makeToast(UILApplication.getInstance());
            }
            // Ends the pull-to-refresh animation whether the refresh succeeded or failed.
            if (msg.arg1 == UIHelper.LISTVIEW_ACTION_REFRESH) {
                mListview.onRefreshFinished();
            }
            // A failed scroll load would leave the state at loading and block further paging;
            // putting it back to more lets the next scroll to the footer retry.
            if (msg.what <= 0 && msg.arg1 == UIHelper.LISTVIEW_ACTION_SCROLL && mCurrentDataState == UIHelper.LISTVIEW_DATA_LOADING) {
                mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
            }

            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to STREAM_IN when the extra is missing.
        mCurrentStreamType = getIntent().getIntExtra("streamtype", STREAM_IN);
        setContentView(R.layout.hq_stock_rank_stream);

        findView();
        initView();
        // Registered here and unregistered in onDestroy, so the subscriber methods receive events
        // only while the activity exists.
        EventBus.getDefault().registerSticky(this);
    }

    public void findView() {
        mTitleView = (TitleBarView) findViewById(R.id.tbv_hq_rank_stream_title);
        mListview = (MyCusListView2) findViewById(R.id.lv_rank_stream);

        mFooterView = View.inflate(this, R.layout.footer_layout, null);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.footer_layout_pb);
        mFooterText = (TextView) mFooterView.findViewById(R.id.footer_layout_tv);
        // The footer is added before initView sets the adapter, which older ListView versions
        // require.
        mListview.addFooterView(mFooterView);
        mListview.setOnScrollListener(getLvScrollEvent());

        mListview.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {

            @Override
            public void toRefresh() {
                // A refresh always reloads page 1, and its reply replaces the list.
                loadData(UIHelper.LISTVIEW_ACTION_REFRESH, 1);
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header; the footer lies past the last item
                if (position > 0 && position - 1 < mHQList.size()) {
                    HQ hq = mHQList.get(position - 1);
                    HQDetailActivity.startAction(HQRankStreamActivity.this, hq.code, hq.name);
                }
            }
        });

        mTitleView.setBackOnClickListener(UIHelper.finish(this));
        mTitleView.setTitleText(getTitleString());
    }

    public void initView() {
        mHQList = new ArrayList<HQ>();
        mAdapter = new RankAdapter(this, R.layout.hq_rank_item, mHQList);
        mListview.setAdapter(mAdapter);
        // The first load; its reply replaces the list and triggers the first subscription.
        loadData(UIHelper.LISTVIEW_ACTION_INIT, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is posted while the list is still empty, so on first start the subscription
        // waits for the first reply.
        addRequest();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels only if a subscription request was ever built.
        cancleRequest();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /* 添加行情监听请求 */
    private void addRequest() {
        // With no rows there is nothing to subscribe, and no request object is made.
        if (mHQList == null || mHQList.size() <= 0) {
            return;
        }
        if (mrealhqRequest == null) {
            mrealhqRequest = new AppRequest();
            mrealhqRequest.commandid = 4000;
            mrealhqRequest.opreate = OperateFunction.OF_SUBSCRIBE;
            mrealhqRequest.msgtype = MessageType.MT_REALHQ;

        }
        // The codes array matches the list, so 40 rows after two pages give 40 codes and a count
        // of 40.
        mrealhqRequest.codes = new String[mHQList.size()];
        for (int i = 0; i < mHQList.size(); i++) {
            HQ hq = mHQList.get(i);
            mrealhqRequest.codes[i] = hq.code;

        }
        mrealhqRequest.count = mrealhqRequest.codes.length;
        EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);

    }

    /* 取消行情监听请求 */
    private void cancleRequest() {
        if (mrealhqRequest != null) {
            EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
        }
    }

    /**
     * 监听登录消息，更新数据.
     */
    @Subscriber(tag = EventBusTagConstant.LOGIN_STATE_TAG)
    private void onLoginStateEvent(LoginStateInfo lsi) {
        int currentLoginState = lsi.getCurrentState();
        // Only login states 0 and 1 re-post the subscription; other states are ignored.
        if (currentLoginState == 0 || currentLoginState == 1) {
            addRequest();
        }
    }

    /* 返回实时行情数据 */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_REAL_DATA_TAG)
    public void onHQEvent(HQ hq) {
        if (mHQList == null || mHQList.size() <= 0) {
            return;
        }

        // Only the first row with the same code is updated, and only last and preclose with their
        // has_ flags; other fields keep the ranking values.
        for (int i = 0; i < mHQList.size(); i++) {

            HQ oldHQ = mHQList.get(i);

            if (!oldHQ.code.equals(hq.code)) {
                continue;
            }
            oldHQ.last = hq.last;
            oldHQ.has_last = hq.has_last;
            oldHQ.preclose = hq.preclose;
            oldHQ.has_preclose = hq.has_preclose;
            break;
        }
        // Refreshes the list even when no row matched.
        mAdapter.notifyDataSetChanged();
    }

    private AbsListView.OnScrollListener getLvScrollEvent() {
        return new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Both callbacks are forwarded to the list view's own handlers before the paging
                // check runs.
                mListview.onScrollStateChanged(view, scrollState);
                boolean scrollEnd = false;
                // If the footer's position can't be found, the exception is swallowed and the
                // scroll counts as not at the end.
                try {
                    if (view.getPositionForView(mFooterView) == view.getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                }

                if (scrollEnd && mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE) {
                    // The next page follows from the rows held: 20 rows give page 2 and 40 give
                    // page 3. The state moves to loading first, so further scroll events cannot
                    // start a second load before the reply.
                    int page = (mHQList.size() / PAGE_SIZE) + 1;
                    mCurrentDataState = UIHelper.LISTVIEW_DATA_LOADING;
                    loadData(UIHelper.LISTVIEW_ACTION_SCROLL, page);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                mListview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            }
        };
    }

    /**
     * The action goes with the request and comes back with its reply, so each reply is handled as
     * the load that asked for it, though another load starts meanwhile.
     */
    private void loadData(final int action, int page) {

        URLs url;

        if (mCurrentStreamType == STREAM_IN) {
            url = StockStreamEntity.getStreamInParams(page, PAGE_SIZE);
        } else {
            url = StockStreamEntity.getStreamOutParams(page, PAGE_SIZE);
        }

        // The request is asynchronous; its result arrives later on mHandler.
        ClientAPI.post(url, mHandler, action, StockStreamEntity.class);

    }

    private String getTitleString() {
        String title = "";
        // Title text exists only for the two known types; any other type leaves the title empty.
        switch (mCurrentStreamType) {
            case STREAM_IN:
                title = "主力流入";
                break;
            case STREAM_OUT:
                title = "主力流出";
                break;
            default:
                break;
        }
        return title;
    }
}
