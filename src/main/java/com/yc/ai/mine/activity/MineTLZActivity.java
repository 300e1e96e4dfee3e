/*
 * Shows the signed-in user's circle list in a paged, pull-to-refresh list, with a local file cache
 * so something appears before or without the network. onResume first fills the list from the cache
 * file, then asks the list to refresh when online. Each load goes through loadLvData, which
 * records the action and refresh flag, and then through onLoadData, whose HTTP callback posts one
 * Message to mHandler. The handler merges the page into the shared results list, sets the footer
 * state that the scroll listener checks before asking for the next page, and stores rooms in the
 * database. Tapping a row fetches that circle's members into the contacts table and then opens the
 * chat screen.
 */
package com.yc.ai.mine.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.activity.CreateQZActivityEX;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.CircleNumberMessage;
import com.yc.ai.group.jsonres.CircleNumberMsg;
import com.yc.ai.group.jsonres.qz_list.GetQZList;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.mine.adapter.MineTLZListAdapter;
import com.yc.ai.mine.utils.FileOperator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的贴吧结果显示
 * 
 */
public class MineTLZActivity extends Mine_BaseActivity  implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	protected static final String tag = "MineTLZActivity";
	private ImageButton ib_return;
	private Intent intent;
	private MineTLZListAdapter adapter;
	private ProgressBar mFooterProgress;
	private TextView mFooterText, tv_create;
	private View mVwLoading, mFooterView;
	private List<Results> results;
	private static final int PAGE_SIZE = 10;
	private MyCusListView2 lv;
	private LinearLayout no_data;
	/**
	 * Footer state (empty, more, full) set by the handler. The scroll listener only requests
	 * another page while this is LISTVIEW_DATA_MORE.
	 */
	private int mCurrentDataState;
	/**
	 * Tells the handler whether the arriving page replaces the list (init, refresh, change
	 * catalog) or is appended (scroll). It is set in loadLvData before each request.
	 */
	private int mCurrentAction;
	/**
	 * Set per request by loadLvData. When true, the handler calls onRefreshFinished so the
	 * pull-to-refresh header is closed.
	 */
	private boolean isRefresh;
	private UILApplication mApp;
	/**
	 * Guard against overlapping page requests. onLoadData clears it, and the handler or onFailure
	 * sets it again. The scroll listener loads more only while it is true.
	 */
	private boolean isCompleted = true;
	private HttpUtils utils;
	protected static final String TAG = "MineTLZActivity";
	/**
	 * User id taken from the application in onCreate. It names the cache file "tlz_<cid>.txt" that
	 * is read, written and rewritten after a delete.
	 */
	int cid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mine_tlz);
		
		initView();
		
		// The list starts in the init action with empty data, so the first successful response
		// replaces the list rather than appending to it.
		mCurrentAction = UIHelper.LISTVIEW_ACTION_INIT;
		mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
		results = new ArrayList<Results>();
		// The adapter holds this same list instance. Code below only clears, adds to or removes
		// from it and then calls notifyDataSetChanged, and never reassigns it.
		adapter = new MineTLZListAdapter(results, getApplicationContext());
		mApp = (UILApplication) getApplicationContext();
		cid = mApp.getUid();
		// The custom scroll listener also forwards events to the list itself, so its
		// pull-to-refresh behaviour still works.
		lv.setOnScrollListener(getLvScrollEvent());
		lv.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {
			
			@Override
			public void toRefresh() {
				// A pull always reloads page 1 with the refresh action, which makes the handler
				// clear and rebuild the list.
				loadLvData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			}
		});
		// The footer is added as non-selectable before setAdapter. On older Android versions,
		// footers must be added before the adapter is set.
		lv.addFooterView(mFooterView, null, false);
		if (!NetWorkUtils.checkNet(mApp)) {
			// Offline there will be no response to hide the spinner, so it is hidden at once and
			// only cached data is shown.
			mVwLoading.setVisibility(View.GONE);
		}
		lv.setAdapter(adapter);
	}
	
	/**
	 * 网络加载数据
	 */
	private void onLoadData(int uid, final int page, int pageSize, int type) {
		// Marks a request as in flight, so scroll-triggered paging cannot start a second request
		// until the handler or onFailure clears the flag.
		isCompleted = false;
		utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("page", Integer.toString(page)));
		values.add(new BasicNameValuePair("pagesize", Integer.toString(pageSize)));
		values.add(new BasicNameValuePair("type", Integer.toString(type)));
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		
		params.addBodyParameter(values);
		// One Message is obtained up front and filled in by whichever callback runs. If parsing
		// returns null or throws, it is sent with what still 0 and obj null, and the handler
		// treats that like a non-100 reply.
		final Message message=mHandler.obtainMessage();
		utils.send(HttpRequest.HttpMethod.POST,"http://api.service.example/circle/getCircleList", 
				params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					// Only the first page's raw JSON is cached, so the cache file always holds
					// page 1 as the server sent it, apart from later local deletions.
					if (page == 1) {
						FileOperator.SaveDataToLocal(result, "tlz_" + cid +".txt",mApp);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				GetQZList qz_result;
				try {
					qz_result = JsonUtil.getJson(GetQZList.class, result);
					if (qz_result != null) {
						// Code "100" counts as success and the whole GetQZList goes to the
						// handler. Any other code toasts the server's msg and sends what=0.
						if (!TextUtils.isEmpty(qz_result.getCode()) && qz_result.getCode().equals("100")) {
							message.what=1;
							message.obj=qz_result;
						} else {
							message.what=0;
							message.obj=qz_result.getResults();
							CustomToast.showToast(qz_result.getMsg());
						}
					}
				} catch (HttpException e) {
					e.printStackTrace();
				}
				mHandler.sendMessage(message);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// what=-1 selects the handler's error branch, which only hides the spinners and
				// shows the footer text. isCompleted is reset here because that branch does not
				// reset it.
				message.what=-1;
				message.obj=AppException.http(error);
				mHandler.sendMessage(message);
				isCompleted = true;
				CustomToast.showToast("网络在开小差，检查后再试吧");
			}
		});
	}
	
	/**
	 * 读取本地数据，并进行显示
	 * @throws IOException 
	 */
	private List<Results> ShowDataFromLocal() throws IOException {
		// Both footer views are hidden first because cached data carries no paging state, so the
		// footer shows nothing until a network page arrives.
		mFooterText.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.GONE);
		String result = FileOperator.ReadDataFromLocal("tlz_" + cid +".txt",mApp);
		GetQZList qz_result = null;
		try {
			qz_result = JsonUtil.getJson(GetQZList.class, result);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		List<Results> TlzResutls = new ArrayList<Results>();
		// If the file fails to parse, the empty list stays and the current results are cleared and
		// replaced with nothing. Only a null results field leaves them as they were.
		if (qz_result != null) {
			TlzResutls = qz_result.getResults();
		}
		if (TlzResutls != null) {
			results.clear();
			results.addAll(TlzResutls);
		}
		adapter.notifyDataSetChanged();
		// Returns what was shown, so onResume can tell whether the offline cache was empty.
		return TlzResutls;
	}

	private void initView() {
		ib_return = (ImageButton) findViewById(R.id.ib_return_back);
		tv_create = (TextView) findViewById(R.id.tv_create);
		lv = (MyCusListView2) findViewById(R.id.lv_content);
		lv.setDividerHeight(0);
		mVwLoading = findViewById(R.id.pb_wait_select_result);
		no_data = (LinearLayout) findViewById(R.id.no_data);
		// The footer is inflated here and then added to the list in onCreate. The scroll listener
		// finds it by view to detect that the list has reached its end.
		mFooterView = View.inflate(getApplicationContext(), R.layout.footer_layout,null);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.footer_layout_pb);
		mFooterText = (TextView) mFooterView.findViewById(R.id.footer_layout_tv);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setVisibility(View.GONE);
		ib_return.setOnClickListener(this);
		tv_create.setOnClickListener(this);
		// Only the item click listener is registered here.
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.ib_return_back:
			this.finish();
			break;
		case R.id.tv_create:
			intent = new Intent(getApplicationContext(), CreateQZActivityEX.class);
			Bundle bundle = new Bundle();
			// An empty "mCode" extra is passed to the create screen.
			bundle.putString("mCode", "");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created as a field, so it runs on the thread that builds the activity, the main thread. This
	 * is why the HTTP callbacks can route their results through it to touch views. what>0 is
	 * success, 0 is a rejected or unparsed reply, and negative is a network failure.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			if ( what > 0) {
				GetQZList tlz = (GetQZList) msg.obj;
				switch (mCurrentAction) {
				case UIHelper.LISTVIEW_ACTION_INIT:
				case UIHelper.LISTVIEW_ACTION_REFRESH:
				case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
					// Replacing actions clear first, so a refresh never duplicates rows. The full
					// rebuilt list is then written to the room database.
					results.clear();
					if (tlz.getResults() != null) {
						results.addAll(tlz.getResults());
						saveDB(results);
						isCompleted = true;
						mVwLoading.setVisibility(View.GONE);
					} else {
						isCompleted = true;
						mVwLoading.setVisibility(View.GONE);
					}
					break;
				case UIHelper.LISTVIEW_ACTION_SCROLL:
					if (tlz.getResults() != null) {
						results.addAll(tlz.getResults());
						isCompleted = true;
						mVwLoading.setVisibility(View.GONE);
					} else {
						// A scroll page without results returns before any footer, refresh or
						// no-data updates.
						return;
					}
					break;
				}

				// Despite its name, this is the total row count, used to decide whether the list
				// is empty.
				int pageSize = results.size();
				if (pageSize <= 0) {
					saveDB(results);
					mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
					mFooterProgress.setVisibility(View.GONE);
					mFooterText.setVisibility(View.VISIBLE);
					mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_empty));
				} else {
					// This is the size of the page just received. Exactly 10 rows means there may
					// be more, for example 10 gives MORE with a loading footer. Fewer, such as 7,
					// means the last page was reached and gives FULL.
					int pageSize1 = tlz.getResults().size();
					if (pageSize1 == PAGE_SIZE) {
						saveDB(results);
						mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
						mFooterProgress.setVisibility(View.VISIBLE);
						mFooterText.setVisibility(View.VISIBLE);
						mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_loading));
					} else if (pageSize1 < PAGE_SIZE) {
						mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
						mFooterProgress.setVisibility(View.GONE);
						mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_full));
					}
				}
				adapter.notifyDataSetChanged();
			} else if (what == 0){
				isCompleted = true;
				mVwLoading.setVisibility(View.GONE);
				mFooterProgress.setVisibility(View.GONE);
				// The "all loaded" footer text is only set when rows exist, so an empty list with
				// a rejected reply keeps whatever footer text it had.
				if (results != null && results.size() > 0) {
					mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_full));
				}
			} else {
				mVwLoading.setVisibility(View.GONE);
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setVisibility(View.VISIBLE);
			}
			if (isRefresh) {
				lv.onRefreshFinished();
			}
			// Runs for every message type, so the no-data panel always matches the current row
			// count.
			if (results != null && results.size() > 0) {
				no_data.setVisibility(View.GONE);
			} else {
				no_data.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Cached rows are shown right away on every resume, before any network reply, so the
			// screen is not blank while loading.
			ShowDataFromLocal();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (NetWorkUtils.checkNet(mApp)) {
			// When online, the list starts its own refresh. The OnRefreshListener set in onCreate
			// is what issues the page 1 request.
			lv.startRefresh();
		} else {
			CustomToast.showToast(R.string.close_net_connect);
			try {
				// Offline, the cache is read a second time only to get its size, so the no-data
				// panel can be shown when nothing was cached.
				List<Results> tlzResutls = ShowDataFromLocal();
				if (tlzResutls == null || tlzResutls.size() <= 0) {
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
				lv.onScrollStateChanged(lv, scrollState);
				boolean scrollEnd = false;
				try {
					// The list has reached its end when the footer's adapter position is the last
					// visible one. A missing footer throws, which is caught and treated as not at
					// the end.
					if (view.getPositionForView(mFooterView) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					e.printStackTrace();
					scrollEnd = false;
				}

				if (scrollEnd && mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE
						&& isCompleted) {
					// The next page number comes from the rows already held. For example, 20 rows
					// gives 20/10+1 = 3. This assumes every earlier page was full, which the MORE
					// state guarantees.
					int page = results.size() / PAGE_SIZE + 1;
					loadLvData(false, page, UIHelper.LISTVIEW_ACTION_SCROLL);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lv.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		};
	}
	
	private void loadLvData(boolean isRefsh, int page, int action) {
		// The action and refresh flag are stored before the request is sent, because the handler
		// reads these fields rather than anything in the message.
		isRefresh = isRefsh;
		mCurrentAction = action;
		// Always requests the current user's list with type 3 and the fixed page size of 10.
		onLoadData(mApp.getUid(), page, PAGE_SIZE, 3);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.me_del_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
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
				// position-1 converts the list position to the index in results, since position 0
				// is taken by the list's header row.
				Results item = results.get(position - 1);
				results.remove(item);
				adapter.notifyDataSetChanged();
				GetQZList tlz = new GetQZList();
				tlz.setResults(results);
				// After a local delete, the remaining rows are serialised and overwrite the cache
				// file, so the next resume from cache does not bring the row back. Only the local
				// list and file change.
				String result = tlz.toJSON();
				try {
					FileOperator.SaveDataToLocal(result, "tlz_" + cid +".txt",
							mApp);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Rows after the header are shifted down by one. A tap at position 0 falls back to the
		// first result, so the header behaves like row 1.
		if ( position > 0 ) {
			int  qid = results.get(position - 1).getC_id();
			String name = results.get(position - 1).getTitle();
			String content = results.get(position - 1).getContent();
			int isShown = results.get(position - 1).getIsshow();
			int allGad = results.get(position - 1).getAllgad();
			int seeInfo = results.get(position - 1).getSeeinfo();
			int receiverNews = results.get(position - 1).getReceiver_news();
			String image = results.get(position - 1).getImage();
			loadNumberByGroup(qid, true, name, content, isShown, allGad, seeInfo, receiverNews, image);
		} else {
			int  qid = results.get(position).getC_id();
			String name = results.get(position).getTitle();
			String content = results.get(position).getContent();
			int isShown = results.get(position).getIsshow();
			int allGad = results.get(position).getAllgad();
			int seeInfo = results.get(position).getSeeinfo();
			int receiverNews = results.get(position).getReceiver_news();
			String image = results.get(position).getImage();
			loadNumberByGroup(qid, true, name, content, isShown, allGad, seeInfo, receiverNews, image);
		}
	}
	
	
	/**
	 * Fetches the circle's member list before opening the chat. Whether the request succeeds, is
	 * rejected or fails, the chat is still opened when isEnjoy is set and qid is non-zero, so
	 * members are only a best-effort prefetch.
	 */
	private void loadNumberByGroup(final int qid, final boolean isEnjoy, final String name, final String content, final int isShown, final int allGad, final int seeInfo, final int receiverNum, final String image) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "http://api.service.example/group/getGroupMembers", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Log.d(TAG, "json = " + json);
				try {
					CircleNumberMsg numbers = JsonUtil.getJson(CircleNumberMsg.class, json);
					List<CircleNumberMessage> results = numbers != null ? numbers.getResults() : null;
					// Members are stored only when the code is "100" and results exist. Each one
					// is saved with this circle's qid as its room id.
					if (numbers != null && "100".equals(numbers.getCode()) && results != null) {
						for (int i = 0; i < results.size(); i++) {
							int uid = results.get(i).getC_id();
							String image = results.get(i).getImage();
							String uname = results.get(i).getUname();
							int types = results.get(i).getType();
							//保存成员信息
							ContactsModel contactsModel = new ContactsModel();
							contactsModel.setContacts_headicon(image);
							contactsModel.setContacts_id(Integer.toString(uid));
							contactsModel.setRoomId(Integer.toString(qid));
							contactsModel.setContacts_username(uname);
							contactsModel.setContacts_type(types + "");
							ContactsTabManager.getInstance(getApplicationContext()).save_yc_contacts(contactsModel);
						}
						if (isEnjoy) {
							// Loads the emotion text on a background thread so that file reading
							// does not block the UI before the chat opens.
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									FaceConversionUtil.getInstace().getFileText(getApplication());
								}
							}).start();
							if (qid != 0) {
								Log.d(TAG, "qid = " + qid);
								Log.d(TAG, "name = " + name);
								Log.d(TAG, "content = " + content);
								Log.d(TAG, "isShown = " + isShown);
								Log.d(TAG, "allGad = " + allGad);
								Log.d(TAG, "seeInfo = " + seeInfo);
								Log.d(TAG, "receiverNum = " + receiverNum);
								Log.d(TAG, "image = " + image);
								Intent intent = new Intent(getApplicationContext(), Fragment_ChatActivity.class);	
								Bundle bundle = new Bundle();
								bundle.putInt("qid", qid);
								bundle.putString("name", name);
								bundle.putString("content", content);
								bundle.putInt("isShown", isShown);
								bundle.putInt("allGad", allGad);
								bundle.putInt("seeInfo", seeInfo);
								bundle.putInt("receiverMark", receiverNum);
								bundle.putString("image", image);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					} else {
						// This branch and onFailure open the chat without the "receiverMark" and
						// "image" extras, which only the success path adds.
						if (isEnjoy) {
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									FaceConversionUtil.getInstace().getFileText(getApplication());
								}
							}).start();
							if (qid != 0) {
								Intent intent = new Intent(getApplicationContext(), Fragment_ChatActivity.class);	
								Bundle bundle = new Bundle();
								bundle.putInt("qid", qid);
								bundle.putString("name", name);
								bundle.putString("content", content);
								bundle.putInt("isShown", isShown);
								bundle.putInt("allGad", allGad);
								bundle.putInt("seeInfo", seeInfo);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if (isEnjoy) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							FaceConversionUtil.getInstace().getFileText(getApplication());
						} 
					}).start();
					if (qid != 0) {
						Intent intent = new Intent(getApplicationContext(), Fragment_ChatActivity.class);	
						Bundle bundle = new Bundle();
						bundle.putInt("qid", qid);
						bundle.putString("content", content);
						bundle.putString("name", name);
						bundle.putInt("isShown", isShown);
						bundle.putInt("allGad", allGad);
						bundle.putInt("seeInfo", seeInfo);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * 存入数据库
	 * @param results2
	 */
	private void saveDB(List<Results> results2) {
		// Writes one room row per result in the given order. Id, name and icon map directly, while
		// the allgad, seeinfo and receiver_news numbers are stored as strings. An empty list
		// writes nothing.
		for (int i = 0; i < results2.size(); i++) {
			Group_Room_Model model = new Group_Room_Model();
			int roomId = results2.get(i).getC_id();
			String roomName = results2.get(i).getTitle();
			String image = results2.get(i).getImage();
			int seeInfo = results2.get(i).getSeeinfo();
			int allGad = results2.get(i).getAllgad();
			results2.get(i).getNum();
			int receivers = results2.get(i).getReceiver_news();
			model.setGroup_name(roomName);
			model.setRoomId(Integer.toString(roomId));
			model.setGroup_icon(image);
			model.setIsgad(Integer.toString(allGad));
			model.setSeeinfo(Integer.toString(seeInfo));
			model.setNewMsgTip(Integer.toString(receivers));
			GroupRoomManager.getInstance(getApplicationContext()).saveGroupRoom(model);
		}
	}
}
