/*
 * Shows the current user's watch list with a header row above it. On first view creation the local
 * database list appears at once; then a logged-in user's list is fetched from the server, stored
 * locally and shown, while a guest only rereads the database. Every change to the list
 * resubscribes all its codes for real-time quotes, and quote, add and remove events from the event
 * bus update the same list that backs the adapter. When the list is empty, touching the empty view
 * can claim a one-time gift of stocks. Nested listeners reach back into the fragment's
 * package-private fields for the list, dialogs and flags.
 */
package com.yc.ai.hq.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.common.widget.pullableview.PullableListView;
import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.find.bean.HotStockListEntity;
import com.yc.ai.hq.adapter.SelectStockAdapter;
import com.yc.ai.hq.db.HQDBStockSelectManager;
import com.yc.ai.hq.domain.GiftStockEntity;
import com.yc.ai.hq.domain.LoginStateInfo;
import com.yc.ai.hq.parser.GiftStockParser;
import com.yc.ai.hq.ui.HQDetailAdvancedActivity;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.UserInfoCacheManager;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import com.lidroid.xutils.http.RequestParams;

/**
 * 自选股列表：游客读本地库，登录用户从服务器同步后写入本地库；行情由推送(tag "4")刷新，
 * 添加(tag "8")、删除(tag "9")自选股时同步列表。第0行为表头。
 */
public class HQStockFragment extends Fragment implements IRequestCallback {
	private static final String tag = "HQStockFragment";
	/**
	 * Request id given to the gift request; the shared callbacks do not check it.
	 */
	private static final int REQUEST_GIFT_STOCK = 1;

	/**
	 * Captured in onCreate and used afterwards for the dialogs, adapter and toasts.
	 */
	Activity mActivity;
	/**
	 * Key of the user whose stocks are read and written in the local database and sent to the
	 * server.
	 */
	private int mUid;
	/** 是否可长按删除 */
	boolean mLongPressDelete;
	/** 是否已领取过推荐股票 */
	boolean isReceive;

	private View mLayout;
	private PullToRefreshLayout mRefreshView;
	private PullableListView mListView;
	/**
	 * Shared with the adapter and changed in place only; list index i is shown at list position i
	 * + 1 because of the header row.
	 */
	List<HotStockEntity> mSelectStockList;
	private SelectStockAdapter mAdapter;
	/**
	 * Shown by onRequestStart and by the delete confirm, and dismissed by the matching callbacks.
	 */
	LoadingDialog mProgressDialog;

	/**
	 * Built on the first non-empty subscription; its codes array is rebuilt on every list change.
	 */
	private AppRequest mrealhqRequest;

	public static HQStockFragment newInstance(boolean longPressDelete, int uid) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("longpressdelete", longPressDelete);
		bundle.putInt("uid", uid);
		HQStockFragment fragment = new HQStockFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mLongPressDelete = bundle.getBoolean("longpressdelete");
			mUid = bundle.getInt("uid");
		}
		mActivity = getActivity();
		mSelectStockList = new ArrayList<HotStockEntity>();
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is kept across view recreations, so setup and the first loads run
		// once per fragment instance.
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.hq_select_stock_fragment, container, false);
			mProgressDialog = new LoadingDialog(mActivity);
			mRefreshView = (PullToRefreshLayout) mLayout.findViewById(R.id.refresh_view);
			mRefreshView.setOnRefreshListener(new StockRefreshListener(this));
			mListView = (PullableListView) mLayout.findViewById(R.id.lv_select_stock);
			// The header shifts every adapter position by one, which the click and long-click
			// listeners undo.
			mListView.addHeaderView(inflater.inflate(R.layout.hq_select_stock_header, mListView, false));
			mAdapter = new SelectStockAdapter(mActivity, R.layout.hq_select_stock_item, mSelectStockList);
			mListView.setAdapter(mAdapter);
			// 还没有自选股时显示空白提示，触摸它领取推荐的股票
			View emptyView = mLayout.findViewById(R.id.tv_hq_select_stock_empty);
			mListView.setEmptyView(emptyView);
			emptyView.setOnTouchListener(new EmptyViewTouchListener(this));
			mListView.setOnItemClickListener(new StockItemClickListener(this));
			mListView.setOnItemLongClickListener(new StockLongClickListener(this));
			// Pull-up is closed; only pull-down refresh is used, and it calls loadNetData.
			mListView.setClosePullUp(true);

			// Local data shows immediately, and the network result replaces it when it arrives.
			loadLocalData();
			loadNetData();
		} else {
			// A reused layout must be detached from its previous parent before it can be returned
			// and attached again.
			ViewGroup parent = (ViewGroup) mLayout.getParent();
			if (parent != null) {
				parent.removeView(mLayout);
			}
		}
		return mLayout;
	}

	/**
	 * 本地库中当前用户的自选股，新添加的在前
	 */
	private void loadLocalData() {
		List<HotStockEntity> list = new HQDBStockSelectManager().queryAll(mUid);
		mSelectStockList.clear();
		mSelectStockList.addAll(list);
		mAdapter.notifyDataSetChanged();
		// Resubscribes after every reload, e.g. when a guest pulls to refresh.
		addRequest();
	}

	/**
	 * 登录用户从服务器取自选股并同步到本地库；游客只重读本地库
	 */
	void loadNetData() {
		// Guests skip the server and end the refresh with 0, the same value the success branch
		// below uses.
		if (!UILApplication.getInstance().isLogin()) {
			loadLocalData();
			mRefreshView.refreshFinish(0);
			return;
		}
		// The Handler binds to the calling thread's looper, the main thread here, so handleMessage
		// updates the list and views on it.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A response that arrives after the fragment is detached is dropped.
				if (!isAdded()) {
					return;
				}
				// what above 0 carries the parsed list, 0 carries a message string, and a negative
				// value carries an AppException.
				if (msg.what > 0) {
					HotStockListEntity entity = (HotStockListEntity) msg.obj;
					// update stores the server list for this user and returns the list to show;
					// every item in it is then marked as a customer stock.
					List<HotStockEntity> list = new HQDBStockSelectManager().update(mUid, entity.getEntityList());
					for (HotStockEntity stock : list) {
						stock.setIsshow(HotStockEntity.CUSTOMER_STOCK);
					}
					mSelectStockList.clear();
					mSelectStockList.addAll(list);
					mAdapter.notifyDataSetChanged();
					addRequest();
					// The refresh ends with 0 on success and with 1 on either failure below.
					mRefreshView.refreshFinish(0);
				} else {
					if (msg.what == 0) {
						CustomToast.showToast((String) msg.obj);
					} else {
						((AppException) msg.obj).makeToast(mActivity);
					}
					mRefreshView.refreshFinish(1);
				}
			}
		};
		// The parameters come from the entity class for this uid, and the reply is parsed into
		// HotStockListEntity and sent to the handler.
		ClientAPI.post(HotStockListEntity.getSelectStocksParams(mUid), handler, HotStockListEntity.class);
	}

	/**
	 * 领取推荐的自选股，领取到的加入列表并标为系统推荐
	 */
	void receiveStockGift() {
		URLs urls = new URLs();
		urls.setUrl("http://mm.stockapp.example/mobile/receiveStocks");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + mUid));
		values.addAll(GenericDataManager.getCommonParams());
		params.addBodyParameter(values);
		urls.setParams(params);
		// The result reaches onRequestSuccess or onRequestError with isReceive already set by the
		// touch listener.
		GenericDataManager.getInstance().post(mActivity, REQUEST_GIFT_STOCK, urls, new GiftStockParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
		// The gift request is the only GenericDataManager call here, so this progress dialog
		// belongs to it.
		mProgressDialog.show();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> result) {
		mProgressDialog.dismiss();
		if (!result.isOK()) {
			// 领取失败可以再次触摸领取
			isReceive = false;
			CustomToast.showToast(result.getMsg());
			return;
		}
		GiftStockEntity entity = ((RequestResult<GiftStockEntity>) result).getData();
		HQDBStockSelectManager manager = new HQDBStockSelectManager();
		for (HotStockEntity stock : entity.getEntityList()) {
			// Gift stocks already in the list are skipped; each new one is stored, given a quote
			// holder with its code and name, and put at the top, so the received order is
			// reversed, e.g. A then B shows B above A.
			if (!containsCode(stock.getStockCode())) {
				manager.add(mUid, stock);
				HQ hq = new HQ();
				hq.code = stock.getStockCode();
				hq.name = stock.getCatName();
				stock.setHq(hq);
				mSelectStockList.add(0, stock);
			}
		}
		// Records that the gift was handled in the cached user info and in the database; the
		// empty-view touch requests a gift only while this handle equals 2.
		UILApplication.getInstance().getUserInfo().setReceiverstockHandle(UserEntity.FINISH_RECOMMEND);
		UserInfoCacheManager.writeUserInfo(mActivity, UILApplication.getInstance().getUserInfo());
		// 游客的用户信息存在数据库中
		UILApplication.getInstance().getUserInfo().save(mActivity);
		mAdapter.notifyDataSetChanged();
		// The new codes are subscribed at once, without waiting for a resume.
		addRequest();
	}

	@Override
	public void onRequestError(int requestId, AppException e) {
		mProgressDialog.dismiss();
		// Resetting isReceive lets the user touch the empty view and try again.
		isReceive = false;
		e.makeToast(mActivity);
	}

	/**
	 * Linear scan by stock code; entries with a null code never match.
	 */
	private boolean containsCode(String code) {
		for (HotStockEntity stock : mSelectStockList) {
			if (stock.getStockCode() != null && stock.getStockCode().equals(code)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 订阅列表中所有股票的行情，列表变化后重新发送
	 */
	private void addRequest() {
		// With an empty list nothing is posted and the request keeps its previous codes.
		if (mSelectStockList.size() == 0) {
			return;
		}
		if (mrealhqRequest == null) {
			mrealhqRequest = new AppRequest();
			mrealhqRequest.commandid = 2000;
			mrealhqRequest.opreate = OperateFunction.OF_SUBSCRIBE;
			mrealhqRequest.msgtype = MessageType.MT_REALHQ;
		}
		// Codes follow list order, and the array is rebuilt from scratch after any add or remove.
		mrealhqRequest.codes = new String[mSelectStockList.size()];
		for (int i = 0; i < mSelectStockList.size(); i++) {
			mrealhqRequest.codes[i] = mSelectStockList.get(i).getStockCode();
		}
		mrealhqRequest.count = mrealhqRequest.codes.length;
		EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
	}

	private void cancleRequest() {
		// The cancel reuses the codes from the last subscription sent.
		if (mrealhqRequest != null) {
			EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The quote subscription follows visibility: added on resume, cancelled on stop.
		addRequest();
	}

	@Override
	public void onStop() {
		super.onStop();
		cancleRequest();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscriber(tag = EventBusTagConstant.LOGIN_STATE_TAG)
	private void onLoginStateEvent(LoginStateInfo info) {
		// After a login state change to 0 or 1 the subscription is resent while resumed; other
		// states are ignored.
		if (isResumed() && (info.getCurrentState() == 0 || info.getCurrentState() == 1)) {
			addRequest();
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_REAL_DATA_TAG)
	public void onHQEvent(HQ data) {
		boolean changed = false;
		for (HotStockEntity stock : mSelectStockList) {
			// Only fields flagged as present are copied, so a push with just the last price keeps
			// the stored preclose, and the code and name set earlier are untouched.
			if (data.code != null && data.code.equals(stock.getStockCode())) {
				HQ hq = stock.getHq();
				// An item without a quote holder gets a new one on its first push.
				if (hq == null) {
					hq = new HQ();
					stock.setHq(hq);
				}
				if (data.has_last) {
					hq.last = data.last;
					hq.has_last = true;
				}
				if (data.has_preclose) {
					hq.preclose = data.preclose;
					hq.has_preclose = true;
				}
				if (data.has_trade_type) {
					hq.trade_type = data.trade_type;
				}
				changed = true;
			}
		}
		if (changed && mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 添加自选股：已在列表中的不再加入
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_ADD_SELECT_STOCK_TAG)
	private void onAddSelectStockEvent(HotStockEntity entity) {
		// A null adapter means the view was never built, so the event is ignored; a code already
		// in the list is ignored as well.
		if (mAdapter == null || containsCode(entity.getStockCode())) {
			return;
		}
		HQ hq = new HQ();
		hq.code = entity.getStockCode();
		hq.name = entity.getCatName();
		entity.setHq(hq);
		// New stocks go to the top of the list, the same place gift stocks go.
		mSelectStockList.add(0, entity);
		mAdapter.notifyDataSetChanged();
		addRequest();
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_CANCLE_SELECT_STOCK_TAG)
	private void onCancleSelectStockEvent(HotStockEntity entity) {
		if (mAdapter == null) {
			return;
		}
		// Walking backwards lets remove(i) run without skipping the next element, and removes
		// every entry with that code.
		for (int i = mSelectStockList.size() - 1; i >= 0; i--) {
			if (mSelectStockList.get(i).getStockCode().equals(entity.getStockCode())) {
				mSelectStockList.remove(i);
			}
		}
		mAdapter.notifyDataSetChanged();
		// Resubscribes with the smaller list; once it is empty nothing more is posted.
		addRequest();
	}

static class EmptyViewTouchListener
  implements View.OnTouchListener
{
  final HQStockFragment fragment;

  EmptyViewTouchListener(HQStockFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    boolean istrue = true;
    // The check runs once per gesture.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      // With no network the gift is not requested and a toast is shown instead.
      if (!NetWorkUtils.checkNet(this.fragment.getActivity()))
      {
        CustomToast.showToast(R.string.close_net_connect);
        // Returning false on ACTION_DOWN means no further events of this gesture reach the
        // listener.
        istrue = false;
      }
      else
      {
        UserEntity entity=UILApplication.getInstance().getUserInfo();
        // isReceive is set before the call so repeated touches do not request the gift twice.
        if(entity.getReceiverstockHandle()==2&&!this.fragment.isReceive){
        this.fragment.isReceive=true;
            this.fragment.receiveStockGift();
        }
      }
    }
    return istrue;
  }
}

static class StockRefreshListener
  implements PullToRefreshLayout.OnRefreshListener
{
  final HQStockFragment fragment;

  StockRefreshListener(HQStockFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Left empty, so pulling up triggers no load.
   */
  public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
  {
  }

  public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
  {
    LogUtils.d("HQStockFragment", "onRefresh");
    // Pull-down refresh takes the same path as the first network load, and each branch of that
    // path ends the refresh.
    this.fragment.loadNetData();
  }
}

static class StockItemClickListener
  implements AdapterView.OnItemClickListener
{
  final HQStockFragment fragment;

  StockItemClickListener(HQStockFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The enter call is paired with an exit call on both branches below.
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
    // Position 0 is a header row, so it opens nothing; the list data is offset by one.
    if (position <= 0){
        
        NBSEventTraceEngine.onItemClickExit(view, position);
    }
    else
    {
      // Subtract one to skip the header, e.g. position 3 maps to mSelectStockList index 2.
      HotStockEntity stockEntity = this.fragment.mSelectStockList.get(position - 1);
      HQDetailAdvancedActivity.startAction(this.fragment.getActivity(), stockEntity.getStockCode(), stockEntity.getCatName());
      
        NBSEventTraceEngine.onItemClickExit(view, position);
    }
  }
}

static class StockLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final HQStockFragment fragment;

  StockLongClickListener(HQStockFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    Dialog dialog;
    // Only acts when long-press delete is enabled and the row is not the header at position 0.
    if ((this.fragment.mLongPressDelete) && (position > 0))
    {
      // The row's entity is taken now, so the confirm acts on this stock even if the list changes
      // while the dialog is open.
      HotStockEntity stockEntityInfo = this.fragment.mSelectStockList.get(position - 1);
      View dialogView = LayoutInflater.from(this.fragment.mActivity).inflate(R.layout.me_del_dialog, null);
      dialog = new AlertDialog.Builder(this.fragment.mActivity).create();
      dialog.show();
      // Content view is set after show(), so the custom layout replaces the AlertDialog's default
      // window content.
      dialog.getWindow().setContentView(dialogView);
      final Button btn_cancle = (Button)dialogView.findViewById(R.id.negativeButton);
      Button btn_confrim = (Button)dialogView.findViewById(R.id.positiveButton);
      // Both buttons receive the dialog so each can close it.
      btn_cancle.setOnClickListener(new DeleteCancelListener(this, dialog));
      btn_confrim.setOnClickListener(new DeleteConfirmListener(this, stockEntityInfo, dialog));
      return true;
    }
    // Always consumes the long press, so no click follows it even when no dialog opens.
    return true;
  }
}

/**
 * Cancel button of the delete dialog: closes it without any request.
 */
static class DeleteCancelListener
  implements View.OnClickListener
{
  final Dialog dialog;

  /**
   * Only the dialog is kept; the long-click listener argument is not stored.
   */
  DeleteCancelListener(StockLongClickListener listener, Dialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
      NBSEventTraceEngine.onClickEventEnter(view, this);
    this.dialog.dismiss();
      NBSEventTraceEngine.onClickEventExit();
  }
}

static class DeleteConfirmListener
  implements View.OnClickListener
{
  final StockLongClickListener longClickListener;
  final HotStockEntity info;
  final Dialog dialog;

  DeleteConfirmListener(StockLongClickListener listener, HotStockEntity info, Dialog dialog)
  {
    this.longClickListener = listener;
    this.info = info;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
      NBSEventTraceEngine.onClickEventEnter(view, this);
    // The progress dialog is shown before the async request and dismissed in its callback.
    this.longClickListener.fragment.mProgressDialog.show();
    // Only the stock code is sent, and this listener itself does not change mSelectStockList.
    ClientAPI.cancleStockAttention(this.longClickListener.fragment.getActivity(), this.info.getStockCode(), new CancelAttentionListener(this));
    // The confirm dialog closes at once; the request outcome is reported through the callback.
    this.dialog.dismiss();
      NBSEventTraceEngine.onClickEventExit();
  }
}

/**
 * Either outcome dismisses the progress dialog; only success shows a toast.
 */
static class CancelAttentionListener
  implements ClientAPI.OnSetStockViewListener
{
  /**
   * The fragment is reached through a chain: this listener, the confirm listener, then the
   * long-click listener.
   */
  final DeleteConfirmListener clickListener;

  CancelAttentionListener(DeleteConfirmListener clickListener)
  {
    this.clickListener = clickListener;
  }

  /**
   * The error message is not shown; the progress dialog is only closed.
   */
  public void failed(String errorMsg)
  {
    this.clickListener.longClickListener.fragment.mProgressDialog.dismiss();
  }

  public void succeed()
  {
    this.clickListener.longClickListener.fragment.mProgressDialog.dismiss();
    UIHelper.ToastMessage(this.clickListener.longClickListener.fragment.getActivity(), R.string.cancle_stock_succ);
  }
}
}
