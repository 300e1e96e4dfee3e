/*
 * Shows a paged list of posts for one stock code, fetched by POST and shown through
 * FindGoldAdapter. newInstance stores the code in the arguments, onCreate reads it back, and
 * onCreateView builds the list once and starts the first load. onRefresh loads page 1 and replaces
 * the list, onLoadMore appends the next page, and each response updates whether more can be loaded
 * and reports success or failure to the OnResultListener. The pending request is cancelled in
 * onDestroy.
 */
package com.yc.ai.hq.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.pullableview.SwapScollViewPullableListView;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.adapter.FindGoldAdapter;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;
import com.yc.ai.topic.parser.StockDetailListarser;

import java.util.ArrayList;
import java.util.List;

public class HQStockListFragment extends HQBaseFragment {
    protected static final String tag = "HQStockListFragment";
    /**
     * Root view kept across view recreation so the list and its data survive; see onCreateView.
     */
    private View mLayout;
    private String mCode;// 股票代码
    private SwapScollViewPullableListView mListView;
    private List<HotStockEntity> mStockList;// 列表记录
    private FindGoldAdapter mAdapter;
    /**
     * Handle of the most recent request only; each loadData call replaces it.
     */
    private HttpHandler<String> mhttpHandler;

    private int PAGE_SIZE = 20;
    private int mItemTotal = 0;// 已加载的元素的总和

    /**
     * Never changed here, so pull-down refresh is always allowed.
     */
    private boolean mCanDownRefresh = true;

    /**
     * Set after each successful load: true only when the page held exactly PAGE_SIZE items.
     */
    private boolean mCanLoadMore = true;

    public static HQStockListFragment newInstance(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        HQStockListFragment fragment = new HQStockListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCode = bundle.getString("code");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once; later calls reuse it, so data loaded earlier stays and no new
        // request is made.
        if (mLayout == null) {
            mLayout = inflater.inflate(R.layout.hq_stock_list, container, false);
            mListView = (SwapScollViewPullableListView) mLayout.findViewById(R.id.lv_stock);
            mStockList = new ArrayList<HotStockEntity>();
            mAdapter = new FindGoldAdapter(this.getActivity(), mStockList);
            mListView.setAdapter(mAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    // Positions without an entry in mStockList start nothing.
                    if (position < mStockList.size()) {
                        HotStockEntity stock = mStockList.get(position);
                        Intent intent = TzDetailActivity.newIntent(getActivity(),
                                "hq",
                                stock.getType() + "",
                                stock.getCid(),
                                "",
                                "");
                        startActivity(intent);
                    }

                    NBSEventTraceEngine.onItemClickExit(view, position);
                }
            });
            // The initial load of page 1 happens only on the first view creation.
            onRefresh();
        } else {
            // A view can only have one parent, so the cached layout is detached from its old
            // container before it is returned to be added again.
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
        }

        return mLayout;
    }

    @Override
    public boolean canPullDown() {
        return mCanDownRefresh;
    }

    @Override
    public boolean canPullUp() {
        return mCanLoadMore;
    }

    /** 加载网络数据 */
    private void loadData(final int page) {
        String url = "https://api.quotes.example/mobile/stockMoreInfo";
        RequestParams params = new RequestParams();
        params.addBodyParameter("stockcode", mCode);
        // Account values are read from the application instance on every request and sent as
        // strings.
        params.addBodyParameter("uid", UILApplication.getInstance().getUid() + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pageSize", PAGE_SIZE + "");
        params.addBodyParameter("tokenMark", UILApplication.getInstance().getTokenMark() + "");
        params.addBodyParameter("token", UILApplication.getInstance().getToken());

        HttpUtils http = new HttpUtils();
        mhttpHandler = http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogUtils.d(tag, "msg = " + msg);
                // Network errors report failure; the list and paging flags are left as they were.
                setResultState(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(tag, "json = " + responseInfo.result);
                StockDetailListarser socketParser = new StockDetailListarser();
                HotStockListEntity listData = socketParser.parse(responseInfo.result);
                // When the parser gives no list the host is told the request failed.
                if (listData != null && listData.getHotstocks() != null) {
                    List<HotStockEntity> socketList = listData.getHotstocks();
                    Log.d(tag, "size = " + socketList.size());

                    // Page 1 replaces the list; its first item is the stock summary that the
                    // parser puts ahead of the posts, so it is dropped before adding.
                    if (page == 1) {
                        mStockList.clear();
                        if (socketList.size() > 0) {
                            socketList.remove(0);
                        }
                        mStockList.addAll(socketList);
                        int size = socketList.size();
                        mItemTotal += socketList.size();
                    } else {
                        // Later pages are appended as returned.
                        mStockList.addAll(socketList);
                        int size = socketList.size();
                        mItemTotal += socketList.size();
                    }

                    mAdapter.setData(mStockList);

                    mAdapter.notifyDataSetChanged();

                    // On page 1 the size is taken after the first item is removed, so 20 returned
                    // items leave 19 and turn loading more off; on later pages 20 items keep it
                    // on, while 7 turn it off and show the no-data footer.
                    if (socketList.size() == PAGE_SIZE) {
                        mCanLoadMore = true;
                        mListView.setNoDataFooterViewVisibility(false);
                    } else {
                        mCanLoadMore = false;
                        mListView.setNoDataFooterViewVisibility(true);
                    }
                    setResultState(true);
                } else {
                    setResultState(false);
                }
            }
        });
    }

    /**
     * Sends the outcome to the listener if one is set; without one the result is dropped.
     */
    private void setResultState(boolean result) {
        if (mOnResultListener != null) {
            mOnResultListener.onResult(result, this);
        }
    }

    /**
     * Derives the next page from the number of entries held: below 20 it is 1, otherwise size /
     * PAGE_SIZE + 1, so 40 entries give page 3 and 45 entries give page 3 as well.
     */
    private int getPage() {
        int page = 1;
        if (mStockList.size() >= 20) {
            page = mStockList.size() / PAGE_SIZE + 1;
        }
        return page;
    }

    @Override
    public void onRefresh() {
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        loadData(getPage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest request so its callbacks do not update the adapter or notify the
        // listener after the fragment is gone.
        if (mhttpHandler != null && !mhttpHandler.isCancelled()) {
            mhttpHandler.cancel();
        }
    }

}
