/*
 * Lists the user's own discussion groups, fetched by POST, and lets the user share a stock into
 * one of them. shareStockAction packs the stock's code, name, price, change and change percent
 * into the intent, and onCreate reads them back. Tapping a group registers this activity as the
 * confirm page's static callback and opens that page. When the confirm page calls sendStockString,
 * one or two JSON messages are built for the selected group and written to the chat socket on a
 * background thread. The results list is shared by the adapter and the list callback, which
 * replaces its contents on each successful load.
 */
package com.yc.ai.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.common.Constant.System_Event_Type;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonreq.MsgJsonUtil;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.qz_list.GetQZList;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.group.manager.IMGroupSocketManager;
import com.yc.ai.group.socket.EmSocketClient;
import com.yc.ai.group.utils.GetNetState;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的圈子：选一个讨论组，把股票分享进去（确认页 ConfirmSCActivity 可附一句话）
 */
public class MineQZActivity extends QZ_BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ConfirmSCActivity.SendStockCallBack {

	/**
	 * Extra keys. SEND_STOCK_CODE and SEND_STOCK_NAME are also put on the intent to
	 * ConfirmSCActivity, so both screens read the same keys.
	 */
	public static final String SEND_STOCK_CODE = "send_stock_code";
	public static final String SEND_STOCK_NAME = "send_stock_name";
	public static final String ZBJ_VHASH = "zbj_vhash";
	private static final String STOCK_PRICE = "stock_price";
	private static final String STOCK_SCOPE = "stock_scope";
	private static final String STOCK_DIFF = "stock_diff";
	/**
	 * Rows requested per page. The shown callers always pass page 1, so at most this many groups
	 * are listed.
	 */
	private static final int PAGE_SIZE = 20;

	private UILApplication mApp;
	private MyCusListView2 lv;
	private TextView tv_empty;
	/**
	 * Backing list handed to GroupAdapter by reference. ListCallBack clears and refills this same
	 * instance, so reassigning the field would leave the adapter showing the old list.
	 */
	private List<Results> results = new ArrayList<Results>();
	private GroupAdapter adapter;
	/**
	 * Stock fields from the launching intent. A missing extra stays null and is concatenated as
	 * "null" into the shared text.
	 */
	private String code, name, lastPrice, scope, diffPrice;
	/** 选中要分享进去的讨论组 */
	private Results selected;

	/**
	 * 分享股票到我的讨论组
	 */
	public static void shareStockAction(Activity context, String code, String name, String lastPrice,
			String scope, String diffPrice, int type) {
		// Price, change percent and change travel under private keys, so only shareStockAction can
		// set them from outside.
		Intent intent = new Intent(context, MineQZActivity.class);
		intent.putExtra(SEND_STOCK_CODE, code);
		intent.putExtra(SEND_STOCK_NAME, name);
		intent.putExtra(STOCK_PRICE, lastPrice);
		intent.putExtra(STOCK_SCOPE, scope);
		intent.putExtra(STOCK_DIFF, diffPrice);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android throws if a window feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.circles_mine_qz);
		mApp = (UILApplication) getApplicationContext();
		Intent intent = getIntent();
		code = intent.getStringExtra(SEND_STOCK_CODE);
		name = intent.getStringExtra(SEND_STOCK_NAME);
		lastPrice = intent.getStringExtra(STOCK_PRICE);
		scope = intent.getStringExtra(STOCK_SCOPE);
		diffPrice = intent.getStringExtra(STOCK_DIFF);

		ImageButton ib_return = (ImageButton) findViewById(R.id.ib_return_back);
		ib_return.setOnClickListener(this);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		lv = (MyCusListView2) findViewById(R.id.lv_content);
		adapter = new GroupAdapter(this, results);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// Pull-to-refresh goes through ListRefreshListener, which repeats the same page-1 load
		// that onCreate starts.
		lv.setOnRefreshListener(new ListRefreshListener(this));
		loadLvData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
		// Registered with AppManager here and removed again in onDestroy.
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 加载我的讨论组（下拉刷新时 isRefresh 为 true）
	 */
	void loadLvData(boolean isRefresh, int page, int action) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("page", Integer.toString(page)));
		values.add(new BasicNameValuePair("pagesize", Integer.toString(PAGE_SIZE)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		// The body carries uid, page, page size and the app's token pair. ListCallBack handles the
		// reply and ends the refresh animation when isRefresh is true.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.service.example/circle/getCircleList", params,
				new ListCallBack(isRefresh));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.ib_return_back) {
			finish();
		}
	}

	/**
	 * 点一个讨论组：到确认页写一句话，确认后分享
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are taken as one ahead of results, so position 1 maps to results.get(0).
		selected = results.get(position - 1);
		// The callback is registered before the confirm page starts, so that page's confirm
		// reaches sendStockString on this instance. selected is kept in a field because that call
		// comes later.
		ConfirmSCActivity.sendStockCallBack(this);
		Intent intent = new Intent(this, ConfirmSCActivity.class);
		intent.putExtra(SEND_STOCK_CODE, code);
		intent.putExtra(SEND_STOCK_NAME, name);
		startActivity(intent);
	}

	/**
	 * 确认页点了确定：把股票（名称#代码#现价#涨跌#涨跌幅）和附言发到选中的讨论组
	 */
	@Override
	public void sendStockString(String content) {
		// The receiver is the selected group's c_id with type 1.
		Receiver receiver = new Receiver();
		receiver.setId(selected.getC_id());
		receiver.setType(1);
		final List<String> messages = new ArrayList<String>();
		// The share payload is five '#'-separated fields in the order name, code, price, change,
		// percent. For example, code 600000, price 10.50, change 0.20 and percent 1.94% give
		// "name#600000#10.50#0.20#1.94%".
		messages.add(message(receiver, System_Event_Type.SHARE_STOCK,
				name + "#" + code + "#" + lastPrice + "#" + diffPrice + "#" + scope));
		// The note goes as a separate text message after the share, and only when it is not empty.
		if (!TextUtils.isEmpty(content)) {
			messages.add(message(receiver, System_Event_Type.SEND_TEXT, content));
		}
		// 未连上聊天服务器时不往 socket 写
		if (EmSocketClient.tag) {
			new Thread(() -> {
				for (String msg : messages) {
					IMGroupSocketManager.getInstance().sendMessage(msg, msg.getBytes().length);
				}
			}).start();
		} else {
			// With no connection nothing is sent and the page stays open, so the user can try
			// again.
			CustomToast.showToast("未连接聊天服务器，分享失败");
			return;
		}
		// The success toast and finish run right after the thread starts; they do not wait for the
		// writes to complete.
		CustomToast.showToast("已分享到" + selected.getTitle());
		finish();
	}

	/**
	 * Wraps one event in a SendMsgReq from the current uid, then serialises it with MsgJsonUtil
	 * into the string that goes onto the socket.
	 */
	private String message(Receiver receiver, int event, String data) {
		SendMsgReq req = new SendMsgReq();
		req.setSender(mApp.getUid());
		req.setReceiver(receiver);
		req.setEvent(event);
		req.setData(data);
		return MsgJsonUtil.getSJsonEntity(req);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 我的讨论组列表的返回
	 */
	private class ListCallBack extends RequestCallBack<String> {
		private final boolean isRefresh;

		ListCallBack(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				GetQZList list = JsonUtil.getJson(GetQZList.class, responseInfo.result);
				// Only code "100" replaces the list, and a null results field empties it. Any
				// other code shows the server's message and keeps the old rows.
				if (list != null && "100".equals(list.getCode())) {
					results.clear();
					if (list.getResults() != null) {
						results.addAll(list.getResults());
					}
					adapter.notifyDataSetChanged();
				} else if (list != null) {
					CustomToast.showToast(list.getMsg());
				}
			} catch (HttpException e) {
				e.printStackTrace();
			}
			// Runs after both a success and a parse error, so the empty hint matches whatever rows
			// results holds now.
			tv_empty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
			if (isRefresh) {
				lv.onRefreshFinished();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A network failure leaves the list unchanged and only reports the failure.
			GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			if (isRefresh) {
				lv.onRefreshFinished();
			}
		}
	}

	/**
	 * 讨论组：头像、名称、人数
	 */
	private static class GroupAdapter extends BaseAdapter {
		private final Context context;
		private final List<Results> items;

		GroupAdapter(Context context, List<Results> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.enjoy_qz_adapter, parent, false);
				// The apply button in the shared row layout is hidden once, when the row is
				// inflated. Recycled rows already have it hidden.
				convertView.findViewById(R.id.btn_sqjr).setVisibility(View.GONE);
			}
			Results item = items.get(position);
			((TextView) convertView.findViewById(R.id.tv_username)).setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.tv_personNum)).setText(Integer.toString(item.getNum()));
			CircleImageView icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			// Groups without an image get the default icon set explicitly, which also replaces an
			// image left on a recycled row.
			if (!TextUtils.isEmpty(item.getImage())) {
				ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(item.getImage()), icon);
			} else {
				icon.setImageResource(R.drawable.group_default_icon);
			}
			return convertView;
		}
	}

	/**
	 *  我的圈子
	 * @package: com.yc.ai.group.activity
	  */
	static class ListRefreshListener implements MyCusListView2.OnRefreshListener {
		final MineQZActivity activity;

		ListRefreshListener(MineQZActivity mineqzactivity) {
			activity = mineqzactivity;
		}

		/**
		 * Reloads page 1 with the refresh flag, the same call onCreate makes.
		 */
		public void toRefresh() {
			activity.loadLvData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
		}
	}
}
