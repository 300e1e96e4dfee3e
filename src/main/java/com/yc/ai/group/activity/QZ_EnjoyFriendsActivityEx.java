/*
 * Lets the user pick people from two paged lists, the friends list and the fans list, and invite
 * them to the group whose id arrives as the qid extra. Each tab's loader posts a page request, and
 * its callback sends a Message to mHandler. The handler drops replies from the tab no longer
 * shown, then replaces or appends rows in results and sets the footer state. Tapping a row toggles
 * the person in selectedList2 and in a strip of avatars. Commit posts the selected ids to the
 * invite endpoint and, once the reply parses, returns names and images with RESULT_OK and closes.
 */
package com.yc.ai.group.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.adapter.EnjoyFriendsAdapterEX;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.EnjoyFriends;
import com.yc.ai.group.jsonres.gz_list.GZ_List;
import com.yc.ai.group.jsonres.gz_list.Results;
import com.yc.ai.group.utils.GetNetState;
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.mine.jsonreq.SLSendData;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Listens to its own buttons and list rows. onCreate calls onClick with the friends button to
 * start the first load.
 */
public class QZ_EnjoyFriendsActivityEx extends QZ_BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

	protected static final String TAG = "QZ_EnjoyFriendsActivityEx";

	private MyCusListView2 gz_list;

	private EnjoyFriendsAdapterEX adapter;

	private Button btn_gzd;

	private Button my_fans;

	private ImageButton ib_del;

	private List<String> str_list = new ArrayList<String>();

	private Intent intent;

	private int qid;

	private String qname;

	private LinearLayout id_gallery;

	/**
	 * Avatar view for each selected person, keyed by the integer c_id, so a deselect can remove
	 * that exact view from id_gallery. Its keys match selectedList2, which holds the same ids as
	 * strings.
	 */
	private HashMap<Integer, CircleImageView> hashMap = new HashMap<Integer, CircleImageView>();

	private Button btn_commit;

	private List<Results> results;

	private HorizontalScrollView scrollview;

	/**
	 * Keyed by c_id as a string. The keys become the invite recipients, and the map's size drives
	 * the commit label and whether commit does anything.
	 */
	private HashMap<String, Results> selectedList2;// 被选中的人

	/**
	 * Filled only after a successful invite and returned to the caller next to names. Both lists
	 * are appended in the same loop, so index i of each list refers to the same person.
	 */
	private ArrayList<String> images = new ArrayList<String>();

	private ArrayList<String> names = new ArrayList<String>();

	/**
	 * Handed to the adapter at construction and cleared once an invite reply is parsed. The invite
	 * request itself takes its recipients from selectedList2.
	 */
	public List<String> cids = new ArrayList<String>();

	private boolean isCompleted = true;

	/**
	 * Together with isMyFans, chooses which list a pull-to-refresh reloads. Only onCreate and the
	 * two tab buttons set them.
	 */
	private boolean isEachGZ;

	private View mFooterView;

	private UILApplication mApp;

	private ProgressBar pb_wait_select_result;

	private boolean isMyFans = false;

	private ProgressBar mFooterProgress;

	private static final String tag = "QZ_EnjoyFriendsActivityEx";

	// 当前翻页动作的枚举
	private int mCurrentAction;

	// 分页大小
	private static final int PAGE_SIZE = 10;

	// 当前数据状态的枚举
	private int mCurrentDataState;

	private TextView mFooterText;

	/**
	 * Ids of people already in the group, read from the local contacts table and then reused. A
	 * row whose c_id is in this list cannot be selected.
	 */
	private ArrayList<String> ids = null;

	/**
	 * Which endpoint the latest page request went to; true means fans. mHandler compares it with
	 * msg.arg1 to drop replies that belong to the other tab.
	 */
	private boolean isFans;

	private DisplayImageOptions options;

	/**
	 * Static, so every instance of this screen shares it. When it is true, mHandler calls
	 * onRefreshFinished on the list after handling a reply.
	 */
	private static boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qz_gzlist);
		mApp = (UILApplication) getApplicationContext();
		// getDatas must run before the adapter is built, because the adapter receives qid.
		getDatas();
		isEachGZ = true;
		results = new ArrayList<Results>();

		selectedList2 = new HashMap<String, Results>();
		// The adapter shares the results and cids lists, so changes to results appear after
		// notifyDataSetChanged.
		adapter = new EnjoyFriendsAdapterEX(results, getApplicationContext(), gz_list, qid, cids);

		// initView assigns gz_list and mFooterView, which the calls that follow need.
		initView();
		gz_list.setOnScrollListener(getLvScrollEvent());
		gz_list.setOnRefreshListener(new MyCusListView2.OnRefreshListener()
		{

			@Override
			public void toRefresh()
			{
				if (isEachGZ)
				{
					loadMyGZDatas(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
				}
				else if (isMyFans)
				{
					loadMyFansData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
				}
			}

		});
		// The footer is added before setAdapter and is not selectable. Its text and spinner show
		// the paging state.
		gz_list.addFooterView(mFooterView, null, false);
		gz_list.setAdapter(adapter);
		// Simulating a press on the friends tab performs the first load, page 1, as a refresh.
		onClick(btn_gzd);
		AppManager.getAppManager().addActivity(this);

		// options is built after the first load starts. It is first used when a row is selected,
		// in statuesChange.
		initOptions();

	}

	private void initOptions()
	{
		// Avatars are cached in memory and on disk and decoded as RGB_565, which uses two bytes
		// per pixel instead of four. Each fades in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_icon) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(
						true).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * 获取该Activity传来的值
	 */
	private void getDatas()
	{
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getInt returns 0 for a missing key, so qid keeps its previous value when the extra is
		// absent or 0.
		int qids = bundle.getInt("qid");
		qname = bundle.getString("qname");
		if (qids != 0)
			qid = qids;

		// ids is loaded once here. onItemClick loads it again only if it is still null.
		if (ids == null)
		{
			ids = ContactsTabManager.getInstance(getApplicationContext()).getAllNumbersIds(Integer.toString(qid));
			Log.d("tag", "ids===========" + ids.size());
		}
	}

	/**
	 * View初始化
	 */
	private void initView()
	{
		ib_del = (ImageButton) findViewById(R.id.ib_del);
		btn_gzd = (Button) findViewById(R.id.btn_gzd);
		my_fans = (Button) findViewById(R.id.btn_myfans);
		gz_list = (MyCusListView2) findViewById(R.id.gz_list);
		// The footer's spinner and text start hidden until mHandler reports a state.
		mFooterView = View.inflate(getApplicationContext(), R.layout.footer_layout, null);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.footer_layout_pb);
		mFooterText = (TextView) mFooterView.findViewById(R.id.footer_layout_tv);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setVisibility(View.GONE);

		pb_wait_select_result = (ProgressBar) findViewById(R.id.pb_wait_select_result);

		scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
		id_gallery = (LinearLayout) findViewById(R.id.id_gallery);
		btn_commit = (Button) findViewById(R.id.btn_commit);

		btn_gzd.setOnClickListener(this);
		my_fans.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		ib_del.setOnClickListener(this);
		gz_list.setOnItemClickListener(this);

	}

	// 点击后对CheckBox进行的操作
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (ids == null)
		{
			ids = ContactsTabManager.getInstance(getApplicationContext()).getAllNumbersIds(Integer.toString(qid));
		}

		// Subtracts one to map the clicked list position to an index in results, so the first
		// person sits at position 1.
		Results selectRes = results.get(position - 1);

		// When the group-member ids are empty, no selection is toggled, but the adapter is still
		// refreshed.
		if (ids != null && ids.size() > 0)
		{

			String cid = "" + selectRes.getC_id();
			ImageView imageView = (ImageView) view.findViewById(R.id.friends_check_box);
			// Members already in the group can't be picked. Everyone else toggles on presence in
			// selectedList2, which keeps the row's checked flag in step with the selection.
			if (!ids.contains(cid))
			{
				if (!selectedList2.containsKey(cid))
				{
					selectRes.setCheckeds(true);
					statuesChange(selectRes, true);
				}
				else
				{
					selectRes.setCheckeds(false);
					statuesChange(selectRes, false);
				}
			}
			else
			{
				imageView.setClickable(false);
				CustomToast.showToast("已经加入讨论组");
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view)
	{
		NBSEventTrace.onClickEvent(view);
		switch (view.getId())
		{
		case R.id.btn_commit:

			// Commit does nothing with an empty selection. enjoyFirends relies on this, because it
			// trims the last character of the joined id string.
			if (selectedList2.size() > 0)
			{
				enjoyFirends(cids, qid);
			}
			break;
		case R.id.ib_del:
			finish();
			break;

		// Each tab button resets the flags, swaps the two buttons' backgrounds and text colours,
		// and reloads page 1 of its list from scratch.
		case R.id.btn_gzd:
			isEachGZ = true;
			isFans = false;
			isMyFans = false;
			btn_gzd.setBackgroundResource(R.drawable.qz_selected_one);
			my_fans.setBackgroundResource(R.drawable.qz_select_no_select_three);
			btn_gzd.setTextColor(getResources().getColor(R.color.qz_white));
			my_fans.setTextColor(getResources().getColor(R.color.qz_font_blue));
			loadMyGZDatas(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			break;
		case R.id.btn_myfans:
			isEachGZ = false;
			isFans = true;
			isMyFans = true;
			btn_gzd.setBackgroundResource(R.drawable.qz_select_no_select_one);
			my_fans.setBackgroundResource(R.drawable.qz_selected_three);
			btn_gzd.setTextColor(getResources().getColor(R.color.qz_font_blue));
			my_fans.setTextColor(getResources().getColor(R.color.qz_white));
			loadMyFansData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			break;
		}
	}

	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Replies from loadDataFromService leave arg1 at 0, and those from loadMineFrineds set
			// it to 1. A reply for the tab that is no longer current is therefore dropped.
			if (msg.arg1 != (isFans ? 1 : 0))
				return;
			// what is 1 for a parsed reply with code 100. It stays 0 for any other code or a reply
			// that parsed to null, and is -1 on network failure.
			if (msg.what > 0)
			{
				GZ_List gzList = (GZ_List) msg.obj;
				List<Results> dataList = gzList.getResults();

				// Marks rows that are already in selectedList2 as checked before they reach the
				// adapter, so picks survive a reload or a tab switch.
				fillData(dataList);

				// Refresh-type actions replace the list; a scroll action appends the next page.
				switch (mCurrentAction)
				{
				case UIHelper.LISTVIEW_ACTION_INIT:
				case UIHelper.LISTVIEW_ACTION_REFRESH:
				case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
					results.clear();
					results.addAll(dataList);
					isCompleted = true;

					break;
				case UIHelper.LISTVIEW_ACTION_SCROLL:
					results.addAll(gzList.getResults());
					isCompleted = true;
					break;
				}

				// Emptiness is judged on the whole list, and the more/full state on this page
				// alone. A full page of 10 means more may follow, and fewer means the end. Pages
				// of 10 then 4 give 14 rows and DATA_FULL.
				int pageSize = results.size();
				if (pageSize <= 0)
				{
					// 空数据
					mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
					mFooterProgress.setVisibility(View.GONE);
					mFooterText.setVisibility(View.VISIBLE);
					mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_empty));
				}
				else
				{
					// 有数据
					int loadedCount = gzList.getResults().size();
					if (loadedCount == PAGE_SIZE) // 表示可能还有更多数据
					{
						mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
						mFooterProgress.setVisibility(View.VISIBLE);
						mFooterText.setVisibility(View.VISIBLE);
						mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_loading));
					}
					else if (loadedCount < PAGE_SIZE)// 这里表示全部加载完毕
					{
						mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
						mFooterProgress.setVisibility(View.GONE);
						mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_full));
					}
				}
				adapter.notifyDataSetChanged();
			}
			else if (msg.what == 0)
			{

				// A reply with a non-100 code hides the spinner and, if rows are already shown,
				// marks the list full. mCurrentDataState keeps its earlier value.
				mFooterProgress.setVisibility(View.GONE);
				mFooterProgress.setVisibility(View.GONE);
				if (results != null && results.size() > 0)
				{

					mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_full));
				}

			}
			else
			{
				// 异常

				((AppException) msg.obj).makeToast(getApplicationContext());
				// On network failure, obj holds the AppException built in onFailure. The footer
				// text stays visible with its previous wording.
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setVisibility(View.VISIBLE);
			}
			// Only a load started with isResh true ends the list's refresh state.
			if (isRefresh)
				gz_list.onRefreshFinished();
			if (results != null && results.size() <= 0)
			{
			}
		}
	};

	private void loadDataFromService(int uid, int page, int pageSize)
	{
		GetNetState.getInstance(getApplicationContext()).getNetState();

		pb_wait_select_result.setVisibility(View.VISIBLE);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();

		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// The uid sent is read from mApp, not from the uid argument.
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("page", Integer.toString(page)));
		values.add(new BasicNameValuePair("pageSize", Integer.toString(pageSize)));
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		// The message is obtained up front so both callbacks fill and send the same one. arg1
		// stays 0, which marks it as a friends-list reply.
		final Message message = mHandler.obtainMessage();
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/usercenter/myFriends", params, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				String result = responseInfo.result;

				pb_wait_select_result.setVisibility(View.GONE);
				// An empty body sends no message, so mHandler sees nothing for this request.
				if (!TextUtils.isEmpty(result))
				{
					try
					{
						GZ_List gz_lists = JsonUtil.getJson(GZ_List.class, result);
						if (gz_lists != null)
						{
							if (!TextUtils.isEmpty(gz_lists.getCode()) && gz_lists.getCode().equals("100"))
							{

								message.what = 1;
								message.obj = gz_lists;
							}
							else
							{
								message.what = 0;
								message.obj = gz_lists.getResults();
								CustomToast.showToast(gz_lists.getMsg());
							}
							// A code of 102 also starts a re-login unless the screen is closing.
							// The message is still sent, with what 0.
							if (!TextUtils.isEmpty(gz_lists.getCode()) && gz_lists.getCode().equals("102") && !isFinishing())
							{

								ReLogin.getInstance(getApplicationContext());
								ReLogin.tryLogin(QZ_EnjoyFriendsActivityEx.this);
							}
						}

					}
					catch (HttpException e)
					{
						e.printStackTrace();
					}
					mHandler.sendMessage(message);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				pb_wait_select_result.setVisibility(View.GONE);
				// what -1 routes the AppException to the handler's error branch.
				message.what = -1;
				message.obj = AppException.http(error);
				mHandler.sendMessage(message);
				isCompleted = true;
				CustomToast.showToast("网络在开小差，检查后再试吧");

			}
		});

	}

	/**
	 * Forwards both scroll events to gz_list so its own refresh handling keeps working. On a
	 * scroll-state change it also checks whether the footer is the last visible row.
	 */
	private AbsListView.OnScrollListener getLvScrollEvent()
	{
		return new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				gz_list.onScrollStateChanged(gz_list, scrollState);
				boolean scrollEnd = false;

				try
				{
					// Any exception from this check counts as not being at the end.
					if (view.getPositionForView(mFooterView) == view.getLastVisiblePosition())
						scrollEnd = true;
				}
				catch (Exception e)
				{
					scrollEnd = false;
					e.printStackTrace();
				}

				if (scrollEnd)
				{
					// Paging runs only when more data may exist and no request is in
					// flight. isCompleted is set to false in loadMyGZDatas and loadMyFansData, and
					// back to true by the handler or by onFailure, which keeps one page from being
					// requested twice. isFans decides which endpoint gets the next page.
					if (mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE && isCompleted && isFans)
					{
						// The next page number comes from the rows held. With 20 rows, 20 / 10 + 1
						// gives page 3.
						int page = results.size() / PAGE_SIZE + 1;

						loadMyFansData(false, page, UIHelper.LISTVIEW_ACTION_SCROLL);

					}
					else if (scrollEnd && mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE && isCompleted && !isFans)
					{
						int page = results.size() / PAGE_SIZE + 1;
						loadMyGZDatas(false, page, UIHelper.LISTVIEW_ACTION_SCROLL);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

				gz_list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

			}
		};
	}

	/**
	 * 获取自己的粉丝数据
	 * 
	 * @param uid
	 * @param page
	 * @param pageSize
	 */
	private void loadMineFrineds(int uid, int page, int pageSize)
	{

		// Same flow as loadDataFromService, but against the fans endpoint and with the uid
		// argument. Unlike the friends loader, it does not show pb_wait_select_result before
		// sending, though both callbacks hide it.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		List<NameValuePair> values = new ArrayList<NameValuePair>();

		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("page", Integer.toString(page)));
		values.add(new BasicNameValuePair("pageSize", Integer.toString(pageSize)));
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);

		final Message message = mHandler.obtainMessage();
		// arg1 1 marks this as a fans reply, which mHandler accepts only while isFans is true.
		message.arg1 = 1;

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/usercenter/myFans", params, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				pb_wait_select_result.setVisibility(View.GONE);

				String result = responseInfo.result;

				if (!TextUtils.isEmpty(result))
				{
					try
					{
						GZ_List gz_lists = JsonUtil.getJson(GZ_List.class, result);
						if (gz_lists != null)
						{
							if (!TextUtils.isEmpty(gz_lists.getCode()) && gz_lists.getCode().equals("100"))
							{

								message.what = 1;
								message.obj = gz_lists;
							}
							else
							{
								message.what = 0;
								message.obj = gz_lists.getResults();
								CustomToast.showToast(gz_lists.getMsg());
							}
						}

					}
					catch (HttpException e)
					{
						e.printStackTrace();
					}
					mHandler.sendMessage(message);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				message.what = -1;
				pb_wait_select_result.setVisibility(View.GONE);
				message.obj = AppException.http(error);
				mHandler.sendMessage(message);
				isCompleted = true;
				CustomToast.showToast("网络在开小差，检查后再试吧");

			}
		});

	}

	/**
	 * 刷新获取数据
	 */
	private void loadMyGZDatas(boolean isResh, int page, int action)
	{
		// Setting isFans before sending makes mHandler accept the friends reply (arg1 0) and
		// ignore a late fans reply.
		isFans = false;
		isRefresh = isResh;
		mCurrentAction = action;
		isCompleted = false;
		loadDataFromService(mApp.getUid(), page, PAGE_SIZE);
	}

	/**
	 * 刷新获取数据
	 */
	private void loadMyFansData(boolean isRefsh, int page, int action)
	{
		// Setting isFans true here makes only fans replies (arg1 1) pass the handler's check.
		isFans = true;
		isRefresh = isRefsh;
		mCurrentAction = action;
		isCompleted = false;
		loadMineFrineds(mApp.getUid(), page, PAGE_SIZE);
	}

	/**
	 * 邀请好友
	 * 
	 * @param list
	 * @param qid
	 */
	private void enjoyFirends(List<String> list, int qid)
	{
		// Commit stays disabled until one of the callbacks runs, so a second tap cannot send the
		// invite twice.
		btn_commit.setEnabled(false);
		btn_commit.setFocusable(false);
		GetNetState.getInstance(getApplicationContext()).getNetState();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();

		List<NameValuePair> values = new ArrayList<NameValuePair>();

		try
		{
			values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
			values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
			values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));

			String uidStr = "";

			// Joins the selected ids with commas and drops the trailing one. Keys 12 and 34 give
			// "12,34", sent as "[12,34]". HashMap iteration order is not fixed.
			for (Map.Entry<String, Results> entry : selectedList2.entrySet())
			{

				uidStr = uidStr + entry.getKey() + ",";
			}
			uidStr = uidStr.substring(0, uidStr.length() - 1);

			String[] userId = new String[selectedList2.size()];

			int i = 0;
			for (Map.Entry<String, Results> entry : selectedList2.entrySet())
			{

				userId[i++] = entry.getKey();
			}

			UserEntity entity = mApp.getUserInfo();
			// data is a JSON payload that carries the sender's nickname, the group id as pid and
			// the group name as title.
			SLSendData datas = new SLSendData();
			datas.setMsg("hello");
			datas.setNickname(entity.getUname());
			datas.setPid(Integer.toString(qid));
			datas.setTitle(qname);
			String msgs = JsonUtil.getString(datas);

			values.add(new BasicNameValuePair("recevier", "[" + uidStr + "]"));
			values.add(new BasicNameValuePair("data", msgs));

			params.addBodyParameter(values);
		}
		catch (HttpException e1)
		{
			e1.printStackTrace();
		}

		pb_wait_select_result.setVisibility(View.VISIBLE);

		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/group/inviteFriends", params, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// Commit is enabled again as soon as any reply arrives.
				pb_wait_select_result.setVisibility(View.GONE);
				btn_commit.setEnabled(true);
				btn_commit.setFocusable(true);
				String results = responseInfo.result;
				Log.e(TAG, results);
				try
				{
					EnjoyFriends friends = JsonUtil.getJson(EnjoyFriends.class, results);
					// Both branches set RESULT_OK with the names and images lists and close the
					// screen. Only a success fills the lists; the server message shows in both.
					if (friends != null && "100".equals(friends.getCode()))
					{
						com.yc.ai.group.utils.CustomToast.customToast(friends.getMsg(), getApplicationContext());
						// the people the invite went to
						for (Results picked : selectedList2.values())
						{
							names.add(picked.getUname());
							images.add(picked.getImage());
						}

						Intent intent = new Intent(getApplicationContext(), GL_ForumActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("names", names);
						bundle.putStringArrayList("images", images);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);

						finish();
						// finish only schedules the close, so this line still runs afterwards.
						cids.clear();
					}

					else
					{
						Intent intent = new Intent(getApplicationContext(), GL_ForumActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("names", names);
						bundle.putStringArrayList("images", images);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
						cids.clear();
						if (friends != null)
							com.yc.ai.group.utils.CustomToast.customToast(friends.getMsg(), getApplicationContext());
					}
				}
				catch (HttpException e)
				{
					// If the reply can't be parsed, the screen stays open with commit enabled
					// again.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				// A network failure re-enables commit and keeps the selection, so the user can
				// retry.
				pb_wait_select_result.setVisibility(View.GONE);
				btn_commit.setEnabled(true);
				btn_commit.setFocusable(true);
				GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			}
		});

	}

	/**
	 * 通过判断checked添加或者删除vew
	 * 
	 * @param model
	 * @param isChecked
	 */
	public void statuesChange(Results model, boolean isChecked)
	{
		if (!isChecked)
		{
			// Deselecting removes the entry, its avatar and its hashMap slot. An id that isn't
			// selected is ignored.
			if (selectedList2.containsKey("" + model.getC_id()))
			{

				selectedList2.remove("" + model.getC_id());
				id_gallery.removeView(hashMap.get(model.getC_id()));
				hashMap.remove(model.getC_id());
			}
		}
		else
		{

			// onItemClick calls this with true only for ids not yet in selectedList2, so each
			// selected id has exactly one avatar.
			selectedList2.put("" + model.getC_id(), model);
			CircleImageView img = (CircleImageView) LayoutInflater.from(this).inflate(R.layout.choose_friend_stock,
					id_gallery, false);
			String userImg = model.getImage();
			// Only values containing http go through the image loader; anything else shows the
			// default icon.
			if (userImg != null && !userImg.equals("") && userImg.contains("http"))
			{
				ImageUtils.setUniversalImage(getApplicationContext(), userImg, img, options);
			}
			else
			{
				img.setImageResource(R.drawable.default_icon);
			}

			id_gallery.addView(img);
			hashMap.put(model.getC_id(), img);

		}
		// The label shows the current count; with three people selected it reads invite(3).
		btn_commit.setText(getResources().getString(R.string.invite) + "(" + selectedList2.size() + ")");
	}

	/**
	 * 点击list删除选择所选的用户
	 * 
	 * @param id
	 * @return
	 */
	private boolean removeSelectedDats(int id)
	{
		// Removes only the avatar and its hashMap entry and leaves selectedList2 untouched. The
		// label shows the count as n/5, and the call returns false when the id has no avatar.
		boolean result = false;
		if (hashMap.containsKey(id))
		{
			id_gallery.removeView(hashMap.get(id));
			hashMap.remove(id);
			btn_commit.setText(getResources().getString(R.string.umeng_socialize_send_btn_str) + "(" + selectedList2.size() + "/5)");
			result = true;
		}
		return result;
	}

	/**
	 * 讨论组新的数据和就数据对比
	 * 
	 * @param dataList
	 *            新的数据源
	 */
	private void fillData(List<Results> dataList)
	{
		// Sets every row's checked flag from selectedList2. A row that isn't selected is reset to
		// false even if its object was checked before.
		for (int i = 0; i < dataList.size(); i++)
		{
			Results r = dataList.get(i);
			if (selectedList2.containsKey(("" + r.getC_id())))
			{
				r.setCheckeds(true);
			}
			else
			{
				r.setCheckeds(false);
			}
		}
	}
}
