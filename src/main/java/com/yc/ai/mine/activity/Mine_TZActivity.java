/*
 * Shows one user's posts in a pull-to-refresh list, fetched from the server a page at a time, and
 * lets the user open a post or delete it after confirming. The activity is its own callback for
 * list requests (id 0) and wraps itself for delete requests (id 1), so onRequestSuccess branches
 * on the request id. mCurrentAction is set before each load and decides whether a list reply
 * replaces or extends the list. The list size then sets the next page number and whether pull-up
 * stays enabled.
 */
package com.yc.ai.mine.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.mine.bean.TopicEntity;
import com.yc.ai.mine.bean.TopicListEntity;
import com.yc.ai.mine.parser.TopicListParser;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.adapter.MineTopicListAdapter;

public class Mine_TZActivity extends Mine_BaseActivity implements IRequestCallback {

    protected static final String tag = "Mine_TZActivity";

    /**
     * Used both as the page size sent to the server and to derive the next page from the list
     * size, so the two must stay the same value.
     */
    private static final int PAGE_SIZE = 6;
    private ImageButton mBtBack;
    private PullToRefreshListView mRefreshView;
    private TextView mTvTitle;
    private View mVwLoading;
    private View mVwNoDataErea;
    private View mVwDataErea;
    /**
     * Its topic list is handed to the adapter in onCreate; the code only clears, adds to and
     * removes from the list returned by getmTopicList and never reassigns mDatas.
     */
    private TopicListEntity mDatas;
    private MineTopicListAdapter mAdapter;
    /**
     * Holds a single value, so when a refresh and a page load overlap, both replies are handled as
     * whichever action was set last.
     */
    private int mCurrentAction;
    private ImageButton mBtNext;
    private UILApplication mApp;
    /**
     * Index in mDatas of the post being deleted; each delete reply looks its own post up again and
     * sets it just before the reply is handled.
     */
    private int mDeletePosition;
    /**
     * User whose posts are listed; it is sent with every page request.
     */
    private String mRequestUid;

    /**
     * A missing or empty uid makes onCreate fall back to the logged-in user's id.
     */
    public static void startAction(Context ctx, String uid) {
        Intent intent = new Intent(ctx, Mine_TZActivity.class);
        intent.putExtra("uid", uid);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_tz);
        mRequestUid = getIntent().getStringExtra("uid");
        if(TextUtils.isEmpty(mRequestUid)) {
            mRequestUid = "" + UILApplication.getInstance().getUid();
        }
        // Must be created before the adapter, which is built on its list further down.
        mDatas = new TopicListEntity();
        mApp = (UILApplication) this.getApplication();

        mVwLoading = findViewById(R.id.pb_wait_select_result);
        mVwNoDataErea = findViewById(R.id.ll_no_data);
        mVwDataErea = findViewById(R.id.ll_data);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("我的帖子");
        mBtBack = (ImageButton) findViewById(R.id.ib_return_back);
        mBtBack.setOnClickListener(UIHelper.finish(this));
        mBtNext = (ImageButton) findViewById(R.id.ib_next_step);
        mBtNext.setVisibility(View.GONE);

        mRefreshView = (PullToRefreshListView) findViewById(R.id.lv_content);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mCurrentAction = UIHelper.LISTVIEW_ACTION_REFRESH;
                loadData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mCurrentAction = UIHelper.LISTVIEW_ACTION_SCROLL;
                loadData(getPageNumber());
            }
        });
        mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of list indices, so position 0 is ignored and
                // position 3 opens item 2.
                if(mDatas == null || position <= 0) {
                    return;
                }
                TopicEntity topic = mDatas.getmTopicList().get(position - 1);
                // Only a post with status 1 opens its detail page; any other status shows the
                // deleted-post warning instead.
                if (topic.getStatus() != 1) {
                    CustomToast.showToast(R.string.topic_warning_tz_delete);
                    return;
                }
                Intent in = TzDetailActivity.newIntent(Mine_TZActivity.this, "", topic.getType() + "",
                        topic.getCid(),topic.getuName(),topic.getImage());
                startActivity(in);
            }
        });
        mRefreshView.getRefreshableView().setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener(){
                    @Override
                    public boolean onItemLongClick(
                            AdapterView<?> parent, View view, final int position, long id){
                        // Uses the same one-row offset as clicks. Returning true consumes the long
                        // press, so no item click follows it.
                        if(position <= 0) {
                            return true;
                        }
                        //删除确认对话框
                        LayoutInflater inflater = LayoutInflater.from(Mine_TZActivity.this);
                        View v = inflater.inflate(R.layout.me_del_dialog,null);
                        final Dialog dialog = new AlertDialog.Builder(Mine_TZActivity.this).create();
                        dialog.show();
                        dialog.getWindow().setContentView(v);
                        Button btn_cancle = (Button)v.findViewById(R.id.negativeButton);
                        Button btn_confrim = (Button)v.findViewById(R.id.positiveButton);
                        btn_cancle.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                dialog.dismiss();
                            }
                        });
                        btn_confrim.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                dialog.dismiss();
                                // The delete is sent only from the confirm button, and the cancel
                                // button just closes the dialog.
                                deleteTopic(position - 1);
                            }
                        });
                        return true;
                    }
                }
        );
        mAdapter = new MineTopicListAdapter(this, mDatas.getmTopicList());
        mRefreshView.setAdapter(mAdapter);

        // The first page is loaded only when the network check passes; otherwise the spinner is
        // hidden and a toast is shown, leaving the list empty.
        if (NetWorkUtils.checkNet(this)) {
            mCurrentAction = UIHelper.LISTVIEW_ACTION_INIT;
            loadData(1);
        } else {
            mVwLoading.setVisibility(View.GONE);
            CustomToast.showToast(R.string.close_net_connect);
        }
    }

    /**
     * Sends the delete as request id 1 with the post's uid, cid and type, and forwards every
     * callback to the activity's own handlers. On success the index is looked up again, because a
     * refresh or page load may have moved or dropped the post while the request ran; it becomes -1
     * if the post is gone.
     */
    private void deleteTopic(int position) {
        mDeletePosition = position;
        final TopicEntity entity = mDatas.getmTopicList().get(position);
        URLs urls = TopicListEntity.deleteTopicURLs("" +entity.getUid(), entity.getCid(), entity.getType());
        GenericDataManager.getInstance().post(this, 1, urls, new CommonParser(), new IRequestCallback() {
            @Override
            public void onRequestStart(int requestId) {
                // onRequestStart reacts only to id 0, so a delete shows no spinner.
                Mine_TZActivity.this.onRequestStart(requestId);
            }

            @Override
            public void onRequestSuccess(int requestId, RequestResult<?> result) {
                mDeletePosition = indexOfTopic(entity);
                Mine_TZActivity.this.onRequestSuccess(requestId, result);
            }

            @Override
            public void onRequestError(int requestId, AppException ex) {
                Mine_TZActivity.this.onRequestError(requestId, ex);
            }
        });
    }

    /**
     * Linear scan that matches by identity or by equal cid and type compared as strings, so a copy
     * of a post fetched again still matches. Returns -1 when nothing matches, which both the
     * delete reply and the paging dedupe rely on.
     */
    private int indexOfTopic(TopicEntity entity) {
        for (int i = 0; i < mDatas.getmTopicList().size(); i++) {
            TopicEntity item = mDatas.getmTopicList().get(i);
            if (item == entity || (String.valueOf(item.getCid()).equals(String.valueOf(entity.getCid()))
                    && String.valueOf(item.getType()).equals(String.valueOf(entity.getType())))) {
                return i;
            }
        }
        return -1;
    }

    private void loadData(int page) {
        Log.d(tag, "page = " + page);
        URLs urls = TopicListEntity.getParams(mRequestUid, page, PAGE_SIZE);
        if (NetWorkUtils.checkNet(mApp)) {
            // Request id 0 marks a list reply. With no network the spinner is hidden and the
            // refresh view is completed.
            GenericDataManager.getInstance().post(this, 0, urls, new TopicListParser(), this);
        } else {
            mVwLoading.setVisibility(View.GONE);
            mRefreshView.onRefreshComplete();
        }
    }

    /**
     * Treats the list as whole pages: 12 items give page 3. With 13 items it also gives 3, but
     * pull-up is already switched off then.
     */
    private int getPageNumber() {
        return (mDatas.getmTopicList().size() / PAGE_SIZE) + 1;
    }

    @Override
    public void onRequestStart(int requestId) {
        // The full-screen spinner is used only for the first load; a refresh or page load shows
        // the pull view's own indicator.
        if (mCurrentAction == UIHelper.LISTVIEW_ACTION_INIT && requestId == 0) {
            mVwLoading.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onRequestSuccess(int requestId, RequestResult<?> result) {
        Log.d(tag, "msg = " + result.getResultJson());
        if (requestId == 0) {
            if (result.isOK()) {
                Log.d(tag, "msg = " + result.getResultJson());
                TopicListEntity listEntry = (TopicListEntity) result.getData();
                switch (mCurrentAction) {
                    // First load, refresh and a catalog change replace the list, while paging appends
                    // to it.
                    case UIHelper.LISTVIEW_ACTION_INIT:
                    case UIHelper.LISTVIEW_ACTION_REFRESH:
                    case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
                        mDatas.getmTopicList().clear();
                        mDatas.getmTopicList().addAll(listEntry.getmTopicList());
                        break;
                    case UIHelper.LISTVIEW_ACTION_SCROLL:
                        // A post deleted here moves the later ones up on the server, so the page
                        // asked may hold posts already listed; only the others are added.
                        for (TopicEntity topic : listEntry.getmTopicList()) {
                            if (indexOfTopic(topic) < 0) {
                                mDatas.getmTopicList().add(topic);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // The data and no-data areas are switched only after the first load; later
                // refreshes leave them as they are, even if the list becomes empty.
                if (mCurrentAction == UIHelper.LISTVIEW_ACTION_INIT) {
                    if (mDatas.getmTopicList().size() > 0) {
                        mVwDataErea.setVisibility(View.VISIBLE);
                        mVwNoDataErea.setVisibility(View.GONE);
                    } else {
                        mVwDataErea.setVisibility(View.GONE);
                        mVwNoDataErea.setVisibility(View.VISIBLE);
                    }
                    mVwLoading.setVisibility(View.GONE);
                }
            } else {
                // On a server failure the list is left unchanged, but the refresh view is still
                // completed below.
                CustomToast.showToast(result.getMsg());
                mVwLoading.setVisibility(View.GONE);
            }
            // Runs for failed replies too, so the pull indicator always stops.
            mAdapter.notifyDataSetChanged();
            mRefreshView.onRefreshComplete();
            // A size that is not a multiple of PAGE_SIZE means the last page came back short, so
            // only pull-down remains: 11 items give PULL_FROM_START and 12 give BOTH.
            if (mDatas.getmTopicList().size() % PAGE_SIZE != 0) {
                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else if (requestId == 1) {
            if(result.isOK()) {
                // Removes by the index looked up for this reply; a post no longer in the list is
                // skipped.
                if (mDeletePosition >= 0) {
                    mDatas.getmTopicList().remove(mDeletePosition);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                CustomToast.showToast(result.getMsg());
            }
        }
    }

    @Override
    public void onRequestError(int requestId, AppException ex) {
        // Handles both list and delete errors in the same way, so a failed delete also hides the
        // spinner and completes the refresh view.
        ex.makeToast(this);
        mVwLoading.setVisibility(View.GONE);
        mRefreshView.onRefreshComplete();
    }
}
