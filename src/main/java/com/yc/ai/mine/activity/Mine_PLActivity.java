/*
 * Shows the signed-in user's own comments in a pull-to-refresh list, fetched ten per page through
 * MineDataManager, which reports back through mHandler. A cached JSON copy of the list in a
 * private file named after the user id is shown first, so the list is filled before or without the
 * network. mCurrentAction and isRefresh are set by loadLvData and read by the handler when a reply
 * arrives, deciding whether to replace or append and whether to end the refresh animation. Tapping
 * an entry opens its topic detail; long-pressing offers deletion, which posts to the server and,
 * on success, drops the entry and rewrites the cache file.
 */
package com.yc.ai.mine.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.yc.ai.mine.adapter.MinePLAdapter;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.jonres.MinePL;
import com.yc.ai.mine.jonres.PLResult;
import com.yc.ai.mine.utils.FileOperator;
import com.yc.ai.mine.utils.MineDataManager;
import com.yc.ai.topic.activity.TzDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Mine_PLActivity extends Mine_BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	protected static final String TAG = "Mine_PLActivity";
	/**
	 * Also the threshold for paging: a page returning exactly this many rows marks that more may
	 * follow.
	 */
	private static final int PAGE_SIZE = 10;
	private View mVwLoading, mFooterView;
	private TextView tv_title,mFooterText;
	private ProgressBar mFooterProgress;
	private List<PLResult> results;
	private MinePLAdapter adapter;
	/**
	 * One of the UIHelper LISTVIEW_DATA_* states; only LISTVIEW_DATA_MORE lets scrolling request
	 * another page.
	 */
	private int mCurrentDataState;
	private int mCurrentAction;
	private boolean isRefresh;
	private MyCusListView2 menuListView;
	private ImageButton ib_return,ib_go;
	private UILApplication mApp;
	/**
	 * cid starts as the logged-in user id and names the cache file, but a long-press overwrites
	 * cid, uid and type with the pressed comment's values.
	 */
	int cid=0,uid=0,type=0;
	/**
	 * Static flag checked before a scroll load; the handler sets it back to true whenever a page
	 * arrives.
	 */
	public static boolean isCompleted = true;
	private HttpUtils utils;
	private String status;
	private LinearLayout no_data;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.mine_pl);     
        // Starts EMPTY so no scroll paging happens until the first reply has been counted.
        mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
		mCurrentAction = UIHelper.LISTVIEW_ACTION_INIT;
		initView();
		results = new ArrayList<PLResult>();
		adapter = new MinePLAdapter(getApplicationContext(), results);
		mApp=(UILApplication) getApplicationContext();
		cid=mApp.getUid();
		menuListView.setOnScrollListener(getLvScrollEvent());
		menuListView.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {
			
			@Override
			public void toRefresh() {
				loadLvData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);	
			}
		});
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		menuListView.addFooterView(mFooterView, null, false);
		menuListView.setAdapter(adapter);
		menuListView.setOnItemClickListener(this);
        menuListView.setOnItemLongClickListener(this);
		
		// Fills the list from the cache file immediately; a network refresh, if started, replaces
		// it when its reply arrives.
		List<PLResult> plResutls = ShowDataFromLocal();
		//初始时，先加载本地保存的DATA的内容，然后判断是否需要联网加载最新的。
		if(NetWorkUtils.checkNet(mApp)){
			menuListView.startRefresh();
		}else{
			mVwLoading.setVisibility(View.GONE);
			CustomToast.showToast(R.string.close_net_connect);
			// Offline, the cache is read again and the no-data panel shows when it holds nothing.
			plResutls = ShowDataFromLocal();
			if(plResutls == null || plResutls.size()<=0){
				no_data.setVisibility(View.VISIBLE);
			}
		}
	}
	private void initView() {
		ib_return = (ImageButton) findViewById(R.id.ib_return_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		no_data=(LinearLayout) findViewById(R.id.no_data);
		menuListView=(MyCusListView2) findViewById(R.id.lv_content);
		menuListView.setDividerHeight(0);
		mVwLoading = findViewById(R.id.pb_wait_select_result);
		mFooterView = android.view.View.inflate(getApplicationContext(),
				R.layout.footer_layout, null);
		mFooterProgress = (ProgressBar) mFooterView
				.findViewById(R.id.footer_layout_pb);
		mFooterText = (TextView) mFooterView
				.findViewById(R.id.footer_layout_tv);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setVisibility(View.GONE);
		tv_title.setText("我的评论");
		ib_return.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_return_back :
			finish();
			break;
		default:
			break;
		}
	}
	private android.widget.AbsListView.OnScrollListener getLvScrollEvent() {
		return new android.widget.AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				// 先交给列表自身处理下拉刷新相关的滚动状态
				menuListView.onScrollStateChanged(menuListView, scrollState);
				boolean scrollEnds = false;
				try {
					// The list counts as scrolled to the end when the footer's position is the
					// last visible one; if that lookup throws, it counts as not at the end.
					if (absListView.getPositionForView(mFooterView) == absListView
							.getLastVisiblePosition())
						scrollEnds = true;
				} catch (Exception e) {
					e.printStackTrace();
					scrollEnds = false;
				}
				// 滚动到底部且还有更多数据时加载下一页
				if (scrollEnds
						&& (mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE) && isCompleted == true) {

					// Next page from rows already held, using integer division: 20 rows give page
					// 3, and 25 rows also give page 3.
					int page = (results.size() / PAGE_SIZE) + 1;
					loadLvData(false, page, UIHelper.LISTVIEW_ACTION_SCROLL);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				menuListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		};
	}
	/**
	 * Records the refresh flag and action for mHandler before the data manager is asked for one
	 * page for the current uid.
	 */
	private void loadLvData(boolean isrefsh, int page_index, int Action) {
		isRefresh=isrefsh;
		mCurrentAction = Action;
		MineDataManager.getInstance().getPlList(this, mHandler, page_index, PAGE_SIZE, mApp.getUid(), mApp);
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 用于客户端处理服务器放回数据的封装属性
			if (msg.what == 2) {
				MinePL plservice = (MinePL) msg.obj;
				switch (mCurrentAction) {
				case UIHelper.LISTVIEW_ACTION_INIT:
				case UIHelper.LISTVIEW_ACTION_REFRESH:
				case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
					// Init, refresh and catalog change replace the rows; a scroll load appends the
					// new page after the existing ones.
					results.clear();
					results.addAll(plservice.getResults());
					isCompleted = true;
					mVwLoading.setVisibility(View.GONE);
					break;
				case UIHelper.LISTVIEW_ACTION_SCROLL:
					results.addAll(plservice.getResults());
					isCompleted = true;
					mVwLoading.setVisibility(View.GONE);
					break;
				default:
					break;
				}

				// 当平台接口到数据加载完毕，对平台的服务器数据，客户端显示界面的加载成功时的界面设置和逻辑判断。
				int lvDataState = results.size();
				if (lvDataState <= 0) {
					mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
					mFooterProgress.setVisibility(View.GONE);
					mFooterText.setVisibility(View.VISIBLE);
					mFooterText.setText(getApplicationContext().getResources()
							.getString(R.string.data_empty));
				} else {
					// Decided by the size of this reply, not the total: 10 rows back gives MORE
					// with the loading footer, and 7 back gives FULL, so scrolling stops
					// requesting pages.
					int returnDataSize = plservice.getResults().size();
					if (returnDataSize == PAGE_SIZE) {
						mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
						mFooterProgress.setVisibility(View.VISIBLE);
						mFooterText.setVisibility(View.VISIBLE);
						mFooterText.setText(getApplicationContext().getResources()
								.getString(R.string.data_loading));
					} else if (returnDataSize < PAGE_SIZE) {
						mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
						mFooterProgress.setVisibility(View.GONE);
						mFooterText.setText(getApplicationContext().getResources()
								.getString(R.string.data_full));
					}
				}

				adapter.notifyDataSetChanged();

			} else if (msg.what == 0) {
				mVwLoading.setVisibility(View.GONE);
				mFooterProgress.setVisibility(View.GONE);
				if (results != null && results.size() > 0) {
					mFooterText.setText(getApplicationContext().getResources()
							.getString(R.string.data_full));
				}
			} else {
				mVwLoading.setVisibility(View.GONE);
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setVisibility(View.VISIBLE);
			}
			// Only loads started by pull-to-refresh pass true, so the list's refresh header is
			// closed just for those.
			if (isRefresh) {
				menuListView.onRefreshFinished();
			}
			// Runs for every message, so the no-data panel always follows the current row count.
			if (results != null && results.size() > 0) {
				no_data.setVisibility(View.GONE);
			}else{
				no_data.setVisibility(View.VISIBLE);
			}
			
		};
	};	
	
	/**
	 * Overwrites pl_<cid>.txt in app-private mode with the given string, using the platform
	 * default charset.
	 */
	private void SaveDataToLocal(String result) throws IOException {
		FileOutputStream fos = mApp.openFileOutput("pl_"+cid+".txt", Context.MODE_PRIVATE);
		try {
			fos.write(result.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}

		fos.close();
	}
	
	/**
	 * Returns null when the cache file cannot be opened, an empty list when it parses to nothing,
	 * or else the parsed rows. On a successful read it also replaces the adapter's rows and hides
	 * the footer.
	 */
	private List<PLResult> ShowDataFromLocal(){
		mFooterText.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.GONE);
		List<PLResult> plResutls = null;
		//从本地读取用户缓存
		FileInputStream inStream = null;
		try {
			inStream = openFileInput("pl_"+cid+".txt");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = -1;
		if(inStream == null){
			
		}else{
		try {
			// Reads the file in 1024-byte chunks until read returns -1, so files of any length are
			// collected whole.
			while ((length = inStream.read(buffer)) != -1) {
				stream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Decodes the bytes with the platform default charset, the same one getBytes used when
		// SaveDataToLocal wrote them.
		String result = stream.toString();
		MinePL plservice;
		try {
			plservice = JsonUtil.getJson(MinePL.class, result);
			plResutls = new ArrayList<PLResult>();
				if (plservice == null) {

				} else {
					plResutls = plservice.getResults();
				}
			results.clear();
			if (plResutls != null) {
				results.addAll(plResutls);
			}
			adapter.notifyDataSetChanged();
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
		}
		return plResutls;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int c_id = 0;
		// Positions above 0 are shifted down by one to index results, while position 0 maps to
		// index 0; so positions 0 and 1 both open the first comment.
		if(position>0){
		c_id=results.get(position-1).getTid();
		int type=results.get(position-1).getType();
		status=results.get(position-1).getStatus();
		intent = TzDetailActivity.newIntent(Mine_PLActivity.this, "", Integer.toString(type), 
				Integer.toString(c_id), null, null);
		startActivity(intent);
		}else{
			c_id=results.get(position).getTid();
			intent = TzDetailActivity.newIntent(Mine_PLActivity.this, "", Integer.toString(results.get(position).getType()), 
					Integer.toString(c_id), null, null);
			startActivity(intent);
		}
	}
	/**
	 * Posts uid, comment id and type with the session tokens. On code "100" it removes the row at
	 * position using the same offset rule as the click handlers, then rewrites pl_<uid>.txt from
	 * the remaining rows so the cache matches the list.
	 */
	private void delPLForService(int cid, final int uid, int type, final int position) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
				values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
				values.add(new BasicNameValuePair("c_id", Integer.toString(cid)));
				values.add(new BasicNameValuePair("type", Integer.toString(type)));
				values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()+""));
				values.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken()));
						params.addBodyParameter(values);
						utils.send(HttpRequest.HttpMethod.POST, "http://api.example/usercenter/delMyComm", params,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										String result=responseInfo.result;
										if(!TextUtils.isEmpty(result)){
											try {
												BaseRes br=JsonUtil.getJson(BaseRes.class, result);
												if(br != null){
												if(br.getCode().equals("100")){
													PLResult re=results.get(position>0?position-1:position);
													results.remove(re);
													adapter.notifyDataSetChanged();
													//存入文件
													MinePL mmm = new MinePL();
													mmm.setResults(results);
													// The remaining rows are serialised back into the
													// same MinePL JSON shape that ShowDataFromLocal
													// parses.
													String result_json = mmm.toJSON();
													try {
														FileOperator.SaveDataToLocal(result_json, "pl_"+uid+".txt", mApp);
													} catch (IOException e) {
														e.printStackTrace();
													}
													CustomToast.showToast(br.getMsg());
												}else{
													CustomToast.showToast(br.getMsg());
												}
												}
											} catch (HttpException e) {
												e.printStackTrace();
											}
										}
									}
									// A transport failure leaves the list and cache unchanged and
									// shows nothing.
									@Override
									public void onFailure(HttpException error,
											String msg) {

									}
								});

	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Copies the pressed comment's ids into the fields, applying the same position offset as a
		// tap, so the confirm button can pass them to the delete request.
		if(position>0){
			cid=results.get(position-1).getC_id();
			uid=results.get(position-1).getUid();
			type=results.get(position-1).getType();
		}else{
			cid=results.get(position).getC_id();
			uid=results.get(position).getUid();
			type=results.get(position).getType();
		}
		View v=(LayoutInflater.from(getApplicationContext())).inflate(R.layout.me_del_dialog, null);
		// The custom layout is set on the window only after show(), once the dialog window exists,
		// replacing the default alert content.
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(v);	
				Button btn_cancle=(Button) v.findViewById(R.id.negativeButton);
				Button btn_confrim=(Button) v.findViewById(R.id.positiveButton);
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View clicked) {
						NBSEventTrace.onClickEvent(clicked);
						dialog.dismiss();
					}
				});
				btn_confrim.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View clicked) {
						NBSEventTrace.onClickEvent(clicked);
						dialog.dismiss();
						//发送Service给服务器
						delPLForService(cid,uid,type,position);
					}
				});
		// Returning true consumes the long press, so no item click fires for the same touch.
		return true;
		}
	MinePLAdapter.DelPLCallBack callback=new MinePLAdapter.DelPLCallBack() {
		
		@Override
		public void sendChecked(PLResult result, int position, boolean isCancel) {
		}
	};
}
