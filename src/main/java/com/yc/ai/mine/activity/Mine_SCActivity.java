/*
 * Shows the user's saved posts in a pull-to-refresh list that loads more pages as the user
 * scrolls, deletes an item on the server after a long press, and on click either opens the post
 * or, when launched with mark "ChatFragments", sends it to ConfirmSCActivity to be returned to the
 * caller. A refresh or a scroll to the footer calls loadLvData, which asks MineDataManager for a
 * page. The reply arrives in mHandler, which parses it, replaces or extends the shared list sc,
 * and sets mCurrentDataState and the footer text. The scroll listener reads that state, the static
 * isCompleted flag and the pagetimes from the last reply to decide whether to fetch the next page.
 */
package com.yc.ai.mine.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.activity.ConfirmSCActivity;
import com.yc.ai.mine.adapter.ScAdapter;
import com.yc.ai.mine.jonres.MineSC;
import com.yc.ai.mine.jonres.SCResult;
import com.yc.ai.mine.parser.SCParser;
import com.yc.ai.mine.utils.MineDataManager;
import com.yc.ai.topic.activity.HQTZDetailActivity;
import com.yc.ai.topic.activity.TzDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class Mine_SCActivity extends Mine_BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Bundle keys shared by the result sent back to the caller and the extras sent to
     * ConfirmSCActivity, so both sides must read these same names.
     */
    public static String SC_TITLE_MARK = "sc_title_mark";
    public static String SC_CONTENT_MARK = "sc_content_mark";
    public static String SC_CID_MARK = "sc_cid_mark";
    public static String SC_CONTENT_TEXT = "content_text";
    public static String SC_TYPES = "sc_types";
    public static String SC_CLOUMNID = "cloumnId";
    public static String SC_ISTIFY = "istify";
    protected static final String TAG = "Mine_SCActivity";
    /**
     * Created in onCreate and handed to ConfirmSCActivity on each click in chat mode.
     */
    public ConfirmSCActivity.SendOkCallBack callback;
    private MyCusListView2 menuListView;
    private ImageButton ib_return, ib_go;
    private TextView tv_title;
    private List<SCResult> sc;
    private LinearLayout no_data;
    private ScAdapter adapter;
    /**
     * tid, type and uid hold the item picked by a long press and are read when the delete is
     * confirmed.
     */
    int tid = 0;
    private int type;
    int uid = 0;
    /**
     * 列表当前正在执行什么操作,刷新、加载更多
     */
    private int mCurrentAction;
    /**
     * 是否已经加载到底，没有数据了
     */
    private int mCurrentDataState;
    /**
     * The footer shows loading, full, empty or error text, and its progress bar is visible only
     * while more pages may follow.
     */
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private View mFooterView;
    /**
     * A reply with exactly this many items means another page may exist; fewer means the end.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 是否是下拉刷新
     */
    private boolean isRefresh;
    /**
     * Spinner shown during the first load; every reply path hides it.
     */
    private View mVwLoading;
    private UILApplication mApp;
    /**
     * 页码
     */
    private int pagetimes;
    /**
     * Static, so it is shared by every instance; it is cleared when loading more starts and set back
     * to true when any reply arrives, and loading more only starts while it is true.
     */
    public static boolean isCompleted = true;
    /**
     * Status of the last clicked item; only a status of 1 opens the detail screen.
     */
    private int status;

    private int pageSize = 1;
    String subject;
    String title;

    private int maxPage = 1;

    /**
     * Builds the views, wires the refresh and paging listeners, and then either starts a refresh
     * or, when offline, hides the spinner and shows the empty view. getDatas runs last and reads
     * the launch extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qz_sc_layout);
        initView();
        // The adapter wraps sc itself, so changing sc and then calling notifyDataSetChanged
        // updates the list.
        sc = new ArrayList<>();
        adapter = new ScAdapter(Mine_SCActivity.this, sc);
        mApp = (UILApplication) getApplicationContext();

        cid = mApp.getUid();
        menuListView.setOnScrollListener(getLvScrollEvent());
        menuListView.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {

            @Override
            public void toRefresh() {
                // A refresh always asks for page 0, and the handler replaces the whole list with
                // the reply.
                loadLvData(true, 0, UIHelper.LISTVIEW_ACTION_REFRESH);
            }
        });
        // The footer is added before setAdapter and passed as not selectable, so it takes no item
        // clicks.
        menuListView.addFooterView(mFooterView, null, false);
        menuListView.setAdapter(adapter);
        menuListView.setOnItemClickListener(this);
        menuListView.setOnItemLongClickListener(this);
        if (NetWorkUtils.checkNet(mApp)) {
            menuListView.startRefresh();
        } else {
            mVwLoading.setVisibility(View.GONE);
            CustomToast.showToast(R.string.close_net_connect);
            List<SCResult> sc = null;
            if (sc == null || sc.size() <= 0) {
                no_data.setVisibility(View.VISIBLE);
            }

        }
        // Registered with ConfirmSCActivity when a post is picked, so that when the share there is
        // confirmed, the chosen post is returned to the caller of this screen as RESULT_OK and this
        // screen closes.
        callback = new ConfirmSCActivity.SendOkCallBack() {
            @Override
            public void sendString(String mark, String title, String content, int types, int tid, int columnId, int istify) {
                Log.e("Mine_SCActivity", "sendString");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(content)) {
                    bundle.putString(SC_CONTENT_MARK, content);
                }
                bundle.putString(SC_TITLE_MARK, title == null ? "" : title);
                // Zero type or tid and empty content are left out of the bundle, so the receiver
                // sees its own defaults for them; title, column and istify are always written.
                if (types != 0) {
                    bundle.putInt(SC_TYPES, types);
                }
                if (tid != 0) {
                    bundle.putInt(SC_CID_MARK, tid);
                }
                bundle.putInt(SC_CLOUMNID, columnId);
                bundle.putInt(SC_ISTIFY, istify);
                bundle.putString(SC_CONTENT_TEXT, mark);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        };

        // getDatas must see the mark extra; it decides both the back icon and what a click on an
        // item does.
        getDatas();
    }

    /**
     * The launching intent must carry extras, because the bundle is used without a null check. A
     * mark of "ChatFragments" swaps the back button for a close icon and makes clicks pick a post
     * instead of opening it.
     */
    private void getDatas() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mark = bundle.getString("mark");
        if (!TextUtils.isEmpty(mark)) {
            if (mark.equals("ChatFragments")) {
                ib_return.setBackgroundResource(R.drawable.common_del_btn);
            } else {
                ib_return.setBackgroundResource(R.drawable.common_back_btn_bg);
            }
        }
    }

    /**
     * Only the back button is handled; it closes the screen without setting a result.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ib_return_back:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Must run before anything touches the views. The footer is inflated on its own here and
     * starts with its progress bar and text hidden.
     */
    private void initView() {
        ib_return = (ImageButton) findViewById(R.id.ib_return_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ib_go = (ImageButton) findViewById(R.id.ib_next_step);
        no_data = (LinearLayout) findViewById(R.id.no_data);
        menuListView = (MyCusListView2) findViewById(R.id.lv_content);
        mVwLoading = findViewById(R.id.pb_wait_select_result);
        menuListView.setDividerHeight(0);
        mFooterView = View.inflate(getApplicationContext(), R.layout.footer_layout, null);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.footer_layout_pb);
        mFooterText = (TextView) mFooterView.findViewById(R.id.footer_layout_tv);
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setVisibility(View.GONE);
        tv_title.setText("我的收藏");
        ib_go.setVisibility(View.GONE);
        ib_return.setOnClickListener(this);
    }

    /**
     * Forwards both events to the list so its pull-to-refresh tracking keeps working, then starts
     * a load-more when the footer becomes the last visible row.
     */
    private AbsListView.OnScrollListener getLvScrollEvent() {
        return new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                menuListView.onScrollStateChanged(menuListView, scrollState);
                boolean isLast = false;
                try {
                    // When the footer is off screen its position does not match the last visible
                    // one, and any exception is also treated as not at the end.
                    isLast = view.getPositionForView(mFooterView) == view.getLastVisiblePosition();
                } catch (Exception e) {
                    e.printStackTrace();
                    isLast = false;
                }
                // Three conditions are needed: footer in view, last page full, and no request in
                // flight. For example, after a 10-item reply, reaching the footer requests page
                // pagetimes and clears isCompleted until the reply arrives.
                if (isLast && mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE && isCompleted) {
                    isCompleted = false;
                    loadLvData(false, pagetimes, UIHelper.LISTVIEW_ACTION_SCROLL);

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                menuListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
    }

    /**
     * 加载列表数据
     *
     * @param isRefresh true刷新，false加载更多
     */
    private void loadLvData(boolean isRefresh, int pagetimes, int action) {
        // The handler reads isRefresh and mCurrentAction when the reply arrives, so a second call
        // before that reply overwrites what the first one set.
        this.isRefresh = isRefresh;
        mCurrentAction = action;
        // The reply comes to mHandler, where what 5 carries the JSON text, 0 means no data and any
        // other value is an error.
        MineDataManager.getInstance().getScList(this, mHandler, pagetimes, PAGE_SIZE, mApp.getUid(), mApp);
    }

    int cid = 0;
    private String mark = "";

    int page = 1;


    /**
     * Every path resets isCompleted, hides the spinners, ends the pull-to-refresh if one ran, and
     * shows the empty view when sc has no items.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reset first so that an error or empty reply does not block later scroll loads.
            isCompleted = true;
            switch (msg.what) {
                case 5:
                    maxPage = 1;
                    MineSC sc1 = new MineSC();
                    JSONObject object = null;
                    try {
                        // If parsing fails the reply is dropped like an error.
                        object = NBSJSONObjectInstrumentation.init((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mVwLoading.setVisibility(View.GONE);
                        mFooterProgress.setVisibility(View.GONE);
                        break;
                    }
                    int code = object.optInt("code");
                    // Any code other than 100 marks the list as finished without
                    // touching the loaded items.
                    if (code != RequestResult.SUCCEED_RESULT_CODE) {
                        mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
                        /***************** 2.修改尾布局 ******************/
                        mFooterProgress.setVisibility(View.GONE);
                        mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_full));
                        mVwLoading.setVisibility(View.GONE);
                        break;
                    }
                    List<SCResult> result = new ArrayList<SCResult>();

                    SCParser scParser = new SCParser();
                    // The same text is parsed twice: SCParser builds the item list, while the
                    // JSONObject gives code and pagetimes.
                    result = scParser.parse((String) msg.obj);
                    sc1.setResults(result);
                    // The server's pagetimes becomes the page number requested by the next scroll
                    // load.
                    pagetimes = object.optInt("pagetimes");


                    // Refresh-type actions replace the list and a scroll load appends to it; any
                    // other action leaves sc unchanged.
                    switch (mCurrentAction) {
                        // 当前动作：下拉刷新、刷新
                        case UIHelper.LISTVIEW_ACTION_INIT:
                        case UIHelper.LISTVIEW_ACTION_REFRESH:
                        case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
                            sc.clear();
                            sc.addAll(result);
                            isCompleted = true;
                            mVwLoading.setVisibility(View.GONE);
                            break;
                        // 当前动作：加载更多
                        case UIHelper.LISTVIEW_ACTION_SCROLL:
                            sc.addAll(result);
                            isCompleted = true;
                            mVwLoading.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    // 通知界面数据没有更多，或已经全部加载完成。
                    int size = sc.size();
                    maxPage = size % 10 == 0 ? size % 10 : (size % 10 + 1);
                    // An empty list after merging shows the empty text in the footer.
                    if (size <= 0) {
                        mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
                        /***************** 2.修改尾布局 ******************/
                        mFooterProgress.setVisibility(View.GONE);
                        mFooterText.setVisibility(View.VISIBLE);
                        mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_empty));
                    } else {
                        if (sc1.getResults() == null) {
                            return;
                        }

                        int length = sc1.getResults().size();
                        // A full page of 10 means more may follow; a shorter page means
                        // the end, e.g. 7 items stops loading more.
                        if (length == PAGE_SIZE) {
                            mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
                            /***************** 2.修改尾布局 ******************/
                            mFooterProgress.setVisibility(View.VISIBLE);
                            mFooterText.setVisibility(View.VISIBLE);
                            mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_loading));
                        } else if (length < PAGE_SIZE) {// 表示已经是最后一页了
                            mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
                            /***************** 2.修改尾布局 ******************/
                            mFooterProgress.setVisibility(View.GONE);
                            mFooterText.setVisibility(View.VISIBLE);
                            mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_full));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // The footer shows "full" only when items are already listed; an empty list is
                // left to the no_data view.
                case 0:
                    // 没有获取到数据。
                    mVwLoading.setVisibility(View.GONE);
                    mFooterProgress.setVisibility(View.GONE);
                    if (sc == null || sc.size() <= 0) {


                    } else {
                        mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_full));
                    }
                    break;
                default:
                    // 获取数据出错。
                    mVwLoading.setVisibility(View.GONE);
                    mFooterProgress.setVisibility(View.GONE);
                    mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_error));
                    break;
            }
            // Only a pull-to-refresh ends the header animation; a load-more has nothing to close.
            if (isRefresh) {
                menuListView.onRefreshFinished();
            }

            if (sc == null || sc.size() <= 0) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
            }
        }

        ;
    };

    //删除
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Position 0 is taken by the list header, so items are offset by one; a press at position
        // 0 is ignored.
        if (position <= 0) {
            return false;
        }
        if (position > 0) {
            tid = sc.get(position - 1).getTid();
            type = sc.get(position - 1).getType();
        } else {
            tid = sc.get(position).getTid();
            type = sc.get(position).getType();
        }
        // The picked item is kept in fields, and the confirm button passes them with position to
        // delSCForService.
        uid = mApp.getUid();

        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.me_del_dialog, null);

        // The custom view is set after show(), because showing an AlertDialog installs its own
        // layout, which would replace a view set earlier.
        final Dialog dialog = new AlertDialog.Builder(Mine_SCActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(v);
        /**
         * 取消按钮
         */
        Button btn_cancle = (Button) v.findViewById(R.id.negativeButton);
        /**
         * 确定按钮
         */
        Button btn_confrim = (Button) v.findViewById(R.id.positiveButton);
        //取消按钮
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
            }
        });
        //确定按钮
        btn_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
                // The list changes only after the server confirms the delete, not when the button
                // is pressed.
                delSCForService(uid, tid, type, position);
            }
        });

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    //点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In chat mode the item is not opened; its fields go to ConfirmSCActivity, and position -
        // 1 skips the header row.
        if (!TextUtils.isEmpty(mark) && mark.equals("ChatFragments")) {
            Intent intent = new Intent();
            String tittle = sc.get(position - 1).getTitle();
            String subject = sc.get(position - 1).getSubject();
            int specialId = sc.get(position - 1).getReplies();
            int tid = sc.get(position - 1).getTid();
            int type = sc.get(position - 1).getType();
            int cloumnId = sc.get(position - 1).getColumnId();
            int istisfy = sc.get(position - 1).getIssatisfy();
            Log.e("Mine_SCActivity", type + "type");
            Bundle bundle = new Bundle();
            // As in the callback, an empty subject or title and a zero type or tid are left out,
            // while column and istify are always sent.
            if (!TextUtils.isEmpty(subject)) {
                bundle.putString(SC_CONTENT_MARK, subject);
            }
            if (!TextUtils.isEmpty(tittle)) {
                bundle.putString(SC_TITLE_MARK, tittle);
            }
            if (type != 0) {
                bundle.putInt(SC_TYPES, type);
            }
            if (tid != 0) {
                bundle.putInt(SC_CID_MARK, tid);
            }
            bundle.putInt(SC_CLOUMNID, cloumnId);
            bundle.putInt(SC_ISTIFY, istisfy);
            intent.putExtras(bundle);
            intent.setClass(getApplicationContext(), ConfirmSCActivity.class);
            // The callback is registered on ConfirmSCActivity before it starts, so that screen can
            // return the pick through sendString.
            ConfirmSCActivity.sendCallBack(callback);
            startActivity(intent);
        } else {
            // In normal mode type, c_id, column and status pick the detail screen; position - 1
            // again skips the header.
            int type = sc.get(position - 1).getType();
            int c_id = sc.get(position - 1).getC_id();
            int cloumnId = sc.get(position - 1).getColumnId();
            int specialId = sc.get(position - 1).getReplies();
            status = sc.get(position - 1).getStatus();

            Intent intent;


            // Types 2, 3, 4 and 5 open HQTZDetailActivity, others open TzDetailActivity; either way
            // only items with status 1 open, others ignore the click.
            if (type == 2 || type == 3 || type == 4 || type == 5) {
                if (status == 1) {
                    intent = HQTZDetailActivity.newIntent(Mine_SCActivity.this, Integer.toString(type), Integer.toString(c_id), null, null);
                    startActivity(intent);
                }
            } else {
                if (status == 1) {
                    // Column 8 passes "ask" and the value from getReplies to TzDetailActivity;
                    // other columns pass an empty string and no reply value.
                    if (cloumnId == 8) {
                        intent = TzDetailActivity.newIntent(Mine_SCActivity.this, "ask", specialId, Integer.toString(type), Integer.toString(c_id), null, null);
                        startActivity(intent);
                    } else {

                        intent = TzDetailActivity.newIntent(Mine_SCActivity.this, "", Integer.toString(type),
                                Integer.toString(c_id), null, null);
                        startActivity(intent);
                    }
                }

            }

        }


    }

    /**
     * POSTs uid, tid, type and the two token fields as a form body. Only a reply code of 100
     * removes the item at position - 1 and refreshes the list.
     */
    private void delSCForService(int uid, int tid, int type, final int position) {


        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("uid", Integer.toString(uid)));
        nvps.add(new BasicNameValuePair("tid", Integer.toString(tid)));
        nvps.add(new BasicNameValuePair("type", Integer.toString(type)));
        nvps.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
        nvps.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));

        requestParams.addBodyParameter(nvps);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.example/collection/delete", requestParams,
                new RequestCallBack<String>() {

                    //请求成功时回调
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // An empty body is ignored: no toast and no change to the list.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject obj = null;
                            int code = 0;
                            String Msg = null;
                            // If parsing fails, code stays 0, so the failure branch runs with
                            // whatever Msg was read.
                            try {
                                obj = NBSJSONObjectInstrumentation.init(result);
                                code = obj.getInt("code");
                                Msg = obj.getString("Msg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (code == RequestResult.SUCCEED_RESULT_CODE) {
                                // Uses the same header offset as the other handlers.
                                SCResult item = sc.get(position - 1);
                                // The item is looked up by index and then removed by reference.
                                sc.remove(item);
                                adapter.notifyDataSetChanged();
                                MineSC containerEntity = new MineSC();
                                containerEntity.setResults(sc);
                                CustomToast.showToast(Msg);

                            } else {
                                CustomToast.showToast(Msg);
                            }


                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure only shows a toast; the list is left as it was.
                        CustomToast.showToast("删除失败");
                    }

                });
    }

}
