/*
 * Shows the signed-in user's followed accounts as a paged list, with pull-to-refresh, load-more at
 * the footer, tap to open a profile and long press to unfollow. Pages are requested through
 * MineDataManager, which reports back to mHandler. The handler either appends to or replaces the
 * shared results list, depending on mCurrentAction, and then sets the footer state that gates the
 * next scroll load. Without a network the list is filled from a per-user cache file, and a
 * successful unfollow rewrites that file from the remaining entries.
 */
package com.yc.ai.mine.activity;

import android.annotation.SuppressLint;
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
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.gz_list.GZ_List;
import com.yc.ai.group.jsonres.gz_list.Results;
import com.yc.ai.mine.adapter.Mine_GZAdapter;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.utils.FileOperator;
import com.yc.ai.mine.utils.MineDataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MineGZActivity extends Mine_BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Page length for every request; a returned page with exactly this many entries is what marks
	 * more data as available.
	 */
	private static final int PAGE_SIZE = 10;

	private ImageButton returnBack, nextStep;
	private TextView tv_title;
	private MyCusListView2 listView;
	private LinearLayout no_data;
	private Mine_GZAdapter adapter;
	private List<Results> results;
	private UILApplication mApp;
	/**
	 * Set by loadLvData and read by the handler, so that only refresh loads end the list's refresh
	 * state.
	 */
	private boolean isRefresh;
	/**
	 * Which kind of load is in flight; the handler uses it to choose between appending a page and
	 * replacing the list.
	 */
	private int mCurrentAction;
	/**
	 * uid and buid hold the pair chosen by the last long press until the confirm button sends
	 * them; cid is the signed-in user's id, used in page requests and in the cache file name.
	 */
	int uid=0,buid = 0,cid = 0;
	private ProgressBar pb;

	private View mFooterView, mVwLoading;
	private TextView mFooterText;
	private ProgressBar mFooterProgress;
	/**
	 * One of the UIHelper list data states; only LISTVIEW_DATA_MORE allows a scroll load.
	 */
	private int mCurrentDataState;
	/**
	 * Scroll loads start only while this is true; the handler sets it to true whenever a page
	 * arrives.
	 */
	public static boolean isCompleted = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_gz);
		// Starting as empty with the init action means no scroll load can start until a first page
		// reports more data.
		mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
		mCurrentAction = UIHelper.LISTVIEW_ACTION_INIT;
		initView();
		mApp = (UILApplication) getApplicationContext();
		listView.setOnScrollListener(getLvScrollEvent());
		listView.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {
			@Override
			public void toRefresh() {
				// first page
				loadLvData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			}
		});

		// The footer carries the loading and end-of-list text and is added as not selectable.
		listView.addFooterView(mFooterView, null, false);

		// Must be set before any request or cache read, since both are built on cid.
		cid = mApp.getUid();
		
		// Online, loading is left to the list's refresh; offline, the cached list is shown and the
		// empty view appears if the cache yields nothing.
		boolean checkNet = NetWorkUtils.checkNet(mApp);
		if (checkNet) {
			listView.startRefresh();
		} else {
			mVwLoading.setVisibility(View.GONE);
			CustomToast.showToast(R.string.close_net_connect);
			List<Results> gzResults;
			try {
				gzResults = ShowDataFromLocal();
				if (gzResults == null || gzResults.size() <= 0) {
					no_data.setVisibility(View.VISIBLE);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	private AbsListView.OnScrollListener getLvScrollEvent() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded so the custom list keeps its own scroll handling alongside the paging
				// below.
				listView.onScrollStateChanged(listView, scrollState);

				boolean scrollEnd = false;
				try {
					// The end is reached when the footer is the last visible row; any exception
					// from the lookup counts as not at the end.
					if (view.getPositionForView(mFooterView) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					e.printStackTrace();
					scrollEnd = false;
				}

				if (scrollEnd && mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE && isCompleted) {
					// Integer division gives the next page number, e.g. 20 loaded entries give
					// page 3, and 25 also give page 3.
					int page = results.size() / PAGE_SIZE + 1;
					loadLvData(false, page, UIHelper.LISTVIEW_ACTION_SCROLL);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		};
	}

	private void loadLvData(boolean isRefsh, int page, int action) {

		isRefresh = isRefsh;
		mCurrentAction = action;
		Log.e("cid", cid + "");
		// The result is delivered later to mHandler, not returned here.
		MineDataManager.getInstance().getGZList(MineGZActivity.this, mHandler, page, PAGE_SIZE, cid, mApp);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;

			// Message code 8 carries a GZ_List in obj; code 0 and every other code only update the
			// footer, the spinners and the empty view.
			if (what == 8) {

				GZ_List gz_list = (GZ_List) msg.obj;

				switch (mCurrentAction) {
				// A scroll load appends the new page to what is already shown.
				case UIHelper.LISTVIEW_ACTION_SCROLL:
					results.addAll(gz_list.getResults());
					isCompleted = true;
					mVwLoading.setVisibility(View.GONE);
					break;
				case UIHelper.LISTVIEW_ACTION_REFRESH:
				case UIHelper.LISTVIEW_ACTION_INIT:
				case 4: // background load
					// Refresh, init and action 4 replace the whole list with the returned page.
					results.clear();
					results.addAll(gz_list.getResults());
					isCompleted = true;
					mVwLoading.setVisibility(View.GONE);
					break;
				default:
					break;
				}

				int pageSize = results.size();

				// An empty list after merging shows the empty text in the footer and stops further
				// scroll loads.
				if (pageSize <= 0) {
					mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
					mFooterProgress.setVisibility(View.GONE);
					mFooterText.setVisibility(View.VISIBLE);
					mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_empty));
				} else {

					// From here pageSize is the size of the page just received, not the list
					// total. A full page of 10 means another may follow, and fewer means the end,
					// e.g. a page of 7 sets the state to full.
					pageSize = gz_list.getResults().size();
					if (pageSize == PAGE_SIZE) {
						mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
						mFooterProgress.setVisibility(View.VISIBLE);
						mFooterText.setVisibility(View.VISIBLE);
						mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_loading));

					} else if (pageSize < PAGE_SIZE) {
						mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
						mFooterProgress.setVisibility(View.GONE);
						mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_full));
					}

				}

				adapter.notifyDataSetChanged();
			} else if (what == 0) {
				mVwLoading.setVisibility(View.GONE);
				mFooterProgress.setVisibility(View.GONE);
				if (results == null || results.size() <= 0) {

				} else {
					mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_full));
				}

			} else {
				mVwLoading.setVisibility(View.GONE);
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setVisibility(View.VISIBLE);
			}

			// Scroll loads pass false, so only a refresh ends the list's refresh state.
			if (isRefresh) {
				listView.onRefreshFinished();
			}

			// The empty view follows the list's final content, whatever the message code.
			if (results != null && results.size() > 0) {
				no_data.setVisibility(View.GONE);
			} else {
				no_data.setVisibility(View.VISIBLE);
			}

		}

	};

	private void initView() {
		listView = (MyCusListView2) findViewById(R.id.lv_content);
		mFooterView = View.inflate(getApplicationContext(), R.layout.footer_layout, null);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.footer_layout_pb);
		mFooterText = (TextView) mFooterView.findViewById(R.id.footer_layout_tv);
		// Both parts of the footer start hidden until the first result or cache read decides its
		// text.
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setVisibility(View.GONE);
		returnBack = (ImageButton) findViewById(R.id.ib_return_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		nextStep = (ImageButton) findViewById(R.id.ib_next_step);
		no_data = (LinearLayout) findViewById(R.id.no_data);
		nextStep.setVisibility(View.GONE);
		tv_title.setText("我的关注");
		// This list is shared with the adapter, so the handler and the unfollow callback change it
		// in place and then call notifyDataSetChanged.
		results = new ArrayList<Results>();
		adapter = new Mine_GZAdapter(results, getApplicationContext());
		listView.setAdapter(adapter);

		mVwLoading = findViewById(R.id.pb_wait_select_result);
		returnBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted by one: position 0 is ignored and position n opens the entry at
		// results index n - 1.
		if (position <= 0) {
			return;
		}
		if (position > 0) {
			int cid = results.get(position - 1).getC_id();
			String str_cid = Integer.toString(cid);

			Intent intent = new Intent(getApplicationContext(), PersonalHomePageActivity.class);
			Bundle bundle = new Bundle();
			// The followed account's c_id is passed as a string under the key uid.
			bundle.putString("uid", str_cid);
			intent.putExtras(bundle);
			startActivity(intent);

		} else {
			int cid = results.get(position).getC_id();
			String str_cid = Integer.toString(cid);

			Intent intent = new Intent(getApplicationContext(), PersonalHomePageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", str_cid);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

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
	
	private List<Results> ShowDataFromLocal() throws IOException {

		mFooterText.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.GONE);
		// The cache file is named per user, e.g. cid 42 reads gz_42.txt.
		String result = FileOperator.ReadDataFromLocal("gz_" + cid + ".txt", mApp);
		GZ_List gz_list = null;

		// A parse failure leaves gz_list null, which yields an empty list; a parsed file whose
		// results are null returns null and leaves the shown list empty.
		try {
			gz_list = JsonUtil.getJson(GZ_List.class, result);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		List<Results> gzResults = new ArrayList<Results>();
		if (gz_list != null) {
			gzResults = gz_list.getResults();
		}
		results.clear();
		if (gzResults != null) {
			results.addAll(gzResults);
		}
		adapter.notifyDataSetChanged();

		return gzResults;
	}
	
	
	/********************************************* 删除关注 ********************************************************/
	private void delGZForService(int buid, int uid, final int position) {

		// The target id is copied into a final local so the callback can find the entry to remove
		// after the request returns.
		final int targetId = buid;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("buid", Integer.toString(buid)));
		// The request carries the application's token and token mark as body fields.
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);

		utils.send(HttpRequest.HttpMethod.POST, "https://api.stockapp.example/find/cancel_master", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				BaseRes mres;

				try {
					if (TextUtils.isEmpty(result)) {
					} else {
						mres = JsonUtil.getJson(BaseRes.class, result);
						// Code 100 is taken as success; only then is the first entry with the
						// matching c_id removed and the cache rewritten, while any other code just
						// shows the server message.
						if (mres.getCode().equals("100")) {
							for (int i = 0; i < results.size(); i++) {
								if (results.get(i).getC_id() == targetId) {
									results.remove(i);
									break;
								}
							}
							adapter.notifyDataSetChanged();

							// The cache is rewritten from the remaining list, so an offline start
							// also reflects the unfollow.
							GZ_List gz_list = new GZ_List();
							gz_list.setResults(results);
							String gz = gz_list.toJSON();
							try {
								FileOperator.SaveDataToLocal(gz, "gz_" + cid + ".txt", mApp);
							} catch (IOException e) {
								e.printStackTrace();
							}
							CustomToast.showToast(mres.getMsg());

						} else {
							CustomToast.showToast(mres.getMsg());
						}
					}
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
	
	@SuppressLint("InflateParams")
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Positions 0 and 1 both select the first entry; from 1 on, position n selects results
		// index n - 1.
		uid = mApp.getUid();
		if (position > 0) {
			buid = results.get(position-1).getC_id();
		}else {
			buid = results.get(position).getC_id();
		}
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.me_del_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// The custom layout is set on the window after show, because the AlertDialog installs its
		// own content when first shown and would replace a view set earlier.
		dialog.show();
		dialog.getWindow().setContentView(v);

		Button btn_cancle = (Button) v.findViewById(R.id.negativeButton);
		Button btn_confrim = (Button) v.findViewById(R.id.positiveButton);

		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dialog.dismiss();
			}
		});

		btn_confrim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dialog.dismiss();
				// Sends the uid and buid fields that were set at the top of this long press.
				delGZForService(buid, uid, position);
			}
		});
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	
	
}
