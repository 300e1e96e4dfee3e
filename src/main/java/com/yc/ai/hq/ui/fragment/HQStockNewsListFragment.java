/*
 * Loads and shows a paged list of news, notices or research reports for one stock code, chosen by
 * the data type passed to newInstance. Refresh and load-more both go through loadData, which picks
 * an endpoint and a POST body for the current type and posts it through GenericDataManager with
 * this fragment as the callback. onRequestSuccess either replaces or extends the shared mDataList,
 * depending on mLoadAction, and turns paging off when a page comes back short. Each outcome is
 * passed to mOnResultListener.
 */
package com.yc.ai.hq.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.widget.pullableview.SwapScollViewPullableListView;
import com.yc.ai.hq.adapter.NewsAdapter;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.CommonMessageInfo;
import com.yc.ai.hq.parser.StockInfoParser;
import com.yc.ai.topic.activity.HQTZDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HQStockNewsListFragment extends HQBaseFragment implements
        IRequestCallback {

    protected static final String tag = "HQStockNewsListFragment";
    private static final int PAGE_SIZE = 20;
    /**
     * These values are the catalog numbers 0, 1 and 2 handled by getURLByCatalog and
     * getParamsByCatalog. Any other value gives an empty URL and null params, so loadData sends
     * nothing.
     */
    public final static int DATA_TYPE_NEWS = 0;
    public final static int DATA_TYPE_ANNUNCIATE = 1;
    public final static int DATA_TYPE_RESEARCHREPORT = 2;

    private SwapScollViewPullableListView mListView;
    private NewsAdapter mAdapter;
    /**
     * NewsAdapter is built over this same list instance, so results are changed in place and then
     * announced with notifyDataSetChanged; the list is never reassigned.
     */
    private ArrayList<CommonMessageInfo> mDataList;
    private HttpHandler<String> m证券要闻请求;
    // 1 = refresh, 2 = load more
    private int mLoadAction = UIHelper.LISTVIEW_DOWN_UPDATE_STATE;
    private int mCurrentDataType;
    private boolean mCanDownRefresh = true;
    private boolean mCanLoadMore = true;
    private String mCode;
    private View mLayout;


    /**
     * onCreate reads these arguments back. Without a bundle the type stays 0 and the code stays
     * null.
     */
    public static HQStockNewsListFragment newInstance(String code , int datatype) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putInt("datatype", datatype);
        HQStockNewsListFragment fragment = new HQStockNewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCurrentDataType = bundle.getInt("datatype");
            mCode = bundle.getString("code");
        }

        Log.d(tag, "code = " + mCode);
        Log.d(tag, "type = " + mCurrentDataType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The inflated layout is cached. Only the first onCreateView builds the list and starts
        // loading, so a recreated view keeps the rows already loaded.
        if (mLayout == null) {
            mLayout = inflater.inflate(R.layout.hq_stock_list, container, false);
            mListView = (SwapScollViewPullableListView) mLayout.findViewById(R.id.lv_stock);
            mDataList = new ArrayList<CommonMessageInfo>();
            mAdapter = new NewsAdapter(getActivity(), R.layout.hq_news_item, mDataList);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
                    NBSEventTraceEngine.onItemClickEnter(v, pos, this);
                    CommonMessageInfo msgInfo = mDataList.get(pos);
                    // Type and ID are converted to strings for the detail screen; the two trailing
                    // arguments are always empty here.
                    Intent intent = HQTZDetailActivity.newIntent(getActivity(), msgInfo.Type + "",
                            msgInfo.ID + "", "", "");
                    startActivity(intent);
                    NBSEventTraceEngine.onItemClickExit(v, pos);
                }
            });
            // The first page is requested only when the layout is first built.
            onRefresh();

        } else {
            // The cached view may still be attached to the container of an earlier view. Android
            // refuses to add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
        }


        return mLayout;
    }


    /**
     * When Util.isZSStock reports true for the code, the second endpoint of each pair is used. The
     * notice list (catalog 1) has only one endpoint. An unknown catalog returns an empty string.
     */
    private String getURLByCatalog(int catalog) {
        String url = "";

        switch (catalog) {
            case 0: // 证券要闻
                if (!Util.isZSStock(mCode)) {
                    url = "https://api.quotes.example/hangqingLists/stocknewsList";
                } else {
                    url = "https://api.quotes.example/hangqingLists/indexnewsList";
                }
                break;
            case 1: // 个股公告
                url = "https://api.quotes.example/hangqingLists/stocknoticeList";
                break;
            case 2: // 个股研报
                if (!Util.isZSStock(mCode)) {
                    url = "https://api.quotes.example/hangqingLists/stockyanbaoList";
                } else {
                    url = "https://api.quotes.example/hangqingLists/indexyanbaoList";
                }
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * The news, notice and report builders produce the same body: the code without its suffix, the
     * page number, PAGE_SIZE, and the token mark and token from UILApplication.
     */
    private RequestParams genNewsParams(int page) {
        Log.d(tag, "genNewsParams");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("stockcode", filterSuffix(mCode)));
        values.add(new BasicNameValuePair("page", page + ""));
        values.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
        values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);

        return params;
    }

    private RequestParams genAnnunciateParams(int page) {
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("stockcode", filterSuffix(mCode)));
        values.add(new BasicNameValuePair("page", page + ""));
        values.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
        values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        return params;
    }

    private RequestParams genResearchReportParams(int page) {
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("stockcode", filterSuffix(mCode)));
        values.add(new BasicNameValuePair("page", page + ""));
        values.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
        values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        return params;
    }

    /**
     * Returns null for any catalog other than 0, 1 or 2.
     */
    private RequestParams getParamsByCatalog(int catalog, int page) {
        RequestParams param = null;

        switch (catalog) {
            case 0: // 证券要闻
                param = genNewsParams(page);
                break;
            case 1: // 个股公告
                param = genAnnunciateParams(page);
                break;
            case 2: // 个股研报
                param = genResearchReportParams(page);
                break;
            default:
                break;
        }
        return param;
    }

    /**
     * A request is sent only when both a URL and params exist, which happens only for data types
     * 0, 1 and 2.
     */
    private void loadData(int page) {
        String url = getURLByCatalog(mCurrentDataType);
        RequestParams pagram = getParamsByCatalog(mCurrentDataType, page);

        if (!TextUtils.isEmpty(url)
                && pagram != null) {
            URLs urls = new URLs();
            urls.setParams(pagram);
            urls.setUrl(url);
            // The data type is passed as the request id. The handle is kept so onDestroy can
            // cancel it.
            m证券要闻请求 = GenericDataManager.getInstance().post(getActivity(), mCurrentDataType,
                    urls, new StockInfoParser(), this);

        }

    }

    private void setResultState(boolean result){
        if (mOnResultListener != null) {
            mOnResultListener.onResult(result, this);
        }
    }

    /**
     * Works out the next page from the number of rows already held. For example, 40 rows gives 40
     * / 20 + 1 = 3, and 45 rows also gives 3.
     */
    private int getPage() {
        return mDataList.size() / 20 + 1;
    }

    /**
     * Expects the code to contain a '.' and sends only the part before the first one, so
     * "600000.SH" becomes "600000". Without a dot, indexOf returns -1 and substring throws.
     */
    private static String filterSuffix(String code) {
        return code.substring(0, code.indexOf("."));
    }

    @Override
    public void onRefresh() {
        // The action is set before the request so onRequestSuccess knows to replace the list
        // rather than append.
        mLoadAction = UIHelper.LISTVIEW_DOWN_UPDATE_STATE;
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        // Marks the load as an append, then asks for the page after the rows already held.
        mLoadAction = UIHelper.LISTVIEW_UP_UPDATE_STATE;
        loadData(getPage());
    }

    @Override
    public boolean canPullDown() {
        return mCanDownRefresh;
    }

    @Override
    public boolean canPullUp() {
        return mCanLoadMore;
    }


    @Override
    public void onRequestStart(int requestId) {
    }

    @Override
    public void onRequestSuccess(int requestId, RequestResult<?> result) {
        // The unchecked cast relies on StockInfoParser, passed in loadData, returning a list of
        // CommonMessageInfo.
        RequestResult<List<CommonMessageInfo>> entity = (RequestResult<List<CommonMessageInfo>>) result;
        Log.d(tag, "json = " + result.getResultJson() + ", msg = "
                + result.getMsg());
        if (entity.isOK()) {
            List<CommonMessageInfo> results = entity.getData();
            // Refresh replaces the whole list with page 1. Load-more appends the new page after
            // the existing rows.
            if (mLoadAction == UIHelper.LISTVIEW_DOWN_UPDATE_STATE) {
                mDataList.clear();
                mDataList.addAll(results);
            } else {
                mDataList.addAll(results);
            }
            mAdapter.notifyDataSetChanged();
            // A page of exactly PAGE_SIZE items means more may follow. An empty page
            // counts as the end of data, so paging is switched off after an empty result.
            if (!results.isEmpty() && results.size() % PAGE_SIZE == 0) {
                mCanLoadMore = true;
                mListView.setNoDataFooterViewVisibility(false);
            } else {
                // 数据加完了.
                mCanLoadMore = false;
                mListView.setNoDataFooterViewVisibility(true);
            }
            setResultState(true);
        } else {
            // A failure with code 1078 ends paging and shows the no-data footer, just like a short
            // page. Other failures leave the paging state as it was.
            if (entity.getCode() == 1078){
                mCanLoadMore = false;
                mListView.setNoDataFooterViewVisibility(true);
            }
            setResultState(false);
        }

    }




    @Override
    public void onRequestError(int requestId, AppException ex) {
        setResultState(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending request is cancelled if it is still active. Only the handle from the latest
        // loadData call is held.
        if (m证券要闻请求 != null && !m证券要闻请求.isCancelled()) {
            m证券要闻请求.cancel();
        }
    }
}
