/*
 * Shows one thread's detail screen: a header with title, text and counts above a paged list of
 * replies, with a bottom bar to comment, share and favourite. Thread id, title, content and type
 * arrive as intent extras. Page 1 is requested through AllManager, and every reply comes back to
 * myHandler. Case 30 fills the header and appends replies, and scrolling to the bottom asks for
 * the next page. The footer view marks a page request in flight, and page and maxPage decide
 * whether another may start. Tapping a reply opens a popup whose delete path goes through a
 * confirm dialog and handler message 19.
 */
package com.yc.ai.topic.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomDialog;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.topic.adapter.HQTZDetailAdapter;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.entity.TzListEntity;
import com.yc.ai.topic.inter.AllManager;
import com.yc.ai.topic.utils.OperateConfigFun;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.TzReplyPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class HQTZDetailActivity extends BaseActivity implements OnClickListener{
	
	private RelativeLayout loadingLayout;
	
	private String id;
	
	/**
	 * Number of the last page asked for; page 1 is requested from initlistview, and loadMore and
	 * case 0 move it up and back.
	 */
	private int page = 1;
	
	private ListView listView;
	
	private Handler handler;
	
	private View mFooterView;
	
	private TextView timeTv;
	
	private TextView titleTv;
	
	private TextView desTv;
	
	private TextView commitTv;
	
	private TextView shareTv;
	
	private TextView favTv;
	
	private Button moreBtn;
	
	private ImageView favImg;
	
	private TextView commentImg;
	
	private TextView shareImg;
	
	private LinearLayout infoLayout;
	
	/**
	 * Replies shown in the list; the adapter is given this list, and handler case 30 appends to
	 * it.
	 */
	private List<TzEntity>datas;
	
	/**
	 * Reply last tapped in the list; replyMenuListener and its helpers act on it.
	 */
	private TzEntity stock;
	
	/**
	 * Thread header data from the latest page response; stays null until the first header arrives.
	 */
	private TzEntity entity;
	
	private TzReplyPopupWindow dialogMenu;
	
	private HQTZDetailAdapter adapter;
	
	/**
	 * Thread type passed with every AllManager call; "0" unless the intent carries a non-empty
	 * "type" extra.
	 */
	private String type = "0";
	
	/**
	 * Highest page loadMore may request. Starting at 1 means no further page is asked for until a
	 * response has raised it.
	 */
	private int maxPage = 1;
	
	/**
	 * Builds the launch intent; initlistview reads back the keys "type", "tid", "title" and
	 * "content".
	 */
	public static Intent newIntent(Activity context,String type,String id,String title,String content) {
		Intent intent = new Intent(context, HQTZDetailActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("tid", id);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tp_hqtz_detail_list);
		getWindow()
		.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// initViews must run first, because initlistview writes to titleTv and desTv and sets the
		// adapter on listView.
		initViews();
		initlistview();
		bindListener();
		setTopMenu();
	}
	
	private void initlistview(){
		handler = new Handler();
		Intent intent = getIntent();
		if(intent!=null){
			id = intent.getStringExtra("tid");
			String title = intent.getStringExtra("title");
			String flag = intent.getStringExtra("type");
			String content = intent.getStringExtra("content");
			// An empty or missing extra keeps the default, so the header shows the passed title
			// and content until server data replaces them.
			if(flag!=null&&!flag.equals("")){
				type = flag;
			}
			if(title!=null&&!title.equals("")){
				titleTv.setText(title);
			}
			if(content!=null&&!content.equals("")){
				desTv.setText(content);
			}
			AllManager.getInstance().getHQTzDetailList(this, id, myHandler, page,type);
		}
		datas = new ArrayList<TzEntity>();
		// The adapter gets myHandler, so deletions raised from a row can come back as message 19.
		adapter = new HQTZDetailAdapter(this,datas,listView,myHandler);
		listView.setAdapter(adapter);
	}
	
	private void initViews(){
		listView = (ListView) findViewById(R.id.tz_detail_listview);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		dialogMenu = new TzReplyPopupWindow(this,replyMenuListener);
		commentImg = (TextView) findViewById(R.id.tz_bottom_comment_img);
		shareImg = (TextView) findViewById(R.id.tz_bottom_share_img);
		favImg = (ImageView) findViewById(R.id.tz_bottom_fav_img);
		LayoutInflater inflater = LayoutInflater.from(this);
		mFooterView = inflater.inflate(R.layout.footer_layout, null);
		View headerView = inflater.inflate(R.layout.tp_hqtz_header_view, null);
		timeTv = (TextView) headerView.findViewById(R.id.theme_time_tv);
		titleTv = (TextView) headerView.findViewById(R.id.theme_tz_title_tv);
		desTv = (TextView) headerView.findViewById(R.id.theme_tz_des_tv);
		commitTv = (TextView) headerView.findViewById(R.id.stock_tz_commit_tv);
		shareTv = (TextView) headerView.findViewById(R.id.stock_tz_share_tv);
		shareTv.setVisibility(View.GONE);
		favTv = (TextView) headerView.findViewById(R.id.stock_tz_view_tv);
		moreBtn = (Button) headerView.findViewById(R.id.more_btn);
		infoLayout = (LinearLayout) headerView.findViewById(R.id.tz_detail_info_layout);
		// The header takes list position 0, which is why the item click handler subtracts one to
		// index datas.
		listView.addHeaderView(headerView);
	}
	
	/**
	 * 点击事件
	 */
	private void bindListener(){
		MyViewClickListener listener = new MyViewClickListener();
		commentImg.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		favImg.setOnClickListener(this);
		moreBtn.setOnClickListener(listener);
		infoLayout.setOnClickListener(listener);
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// getCount includes the header and any footer, so this fires once the last row
					// of any kind is visible. loadMore then filters out repeats.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						loadMore();
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header. For example, position 3 maps to datas.get(2).
				if(datas!=null&&position>0)	{
						stock = datas.get(position-1);
						int authorId = stock.getAuthorid();
						// Passes 1 to the popup when the reply's author is the logged-in user,
						// otherwise 2.
						if(authorId == UILApplication.getInstance().getUid()) {
							dialogMenu.setHitView(1);
						}else {
							dialogMenu.setHitView(2);
						}
						dialogMenu.showAtLocation((View) findViewById(R.id.hq_tz_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
								0, 0);
				}
				
			}
		});
	}
	
	private class MyViewClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			case R.id.tz_detail_info_layout:
				// Opens DetailActivity with the header entity serialized under "data".
				Intent intent = new Intent(HQTZDetailActivity.this, DetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", entity);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
				
			default:
				break;
			}
			
		}
		
	}
	
	protected void setUiData() {
		if(entity!=null){
			// getCreatetime is turned into a string here, and getDistanceTime formats it for
			// display.
			String time = utils.getDistanceTime(entity.getCreatetime()+"");
			timeTv.setText(time);
			titleTv.setText(entity.getTitle());
			utils.turnText2face(getApplicationContext(), desTv, entity.getSubject());
			// TopicPattern.position is static, shared state, so it is zeroed before each
			// extraction over desTv.
			TopicPattern.position = 0;
			TopicPattern.extractMention2LinkForSubject(desTv, entity.getStocks(), entity.getFriends());
			utils.stripUnderlines(desTv);
			commitTv.setText(entity.getReplies()+"");
			favTv.setText(entity.getViewNum()+"");
			// A favTag of 1 marks the thread as favourited. The view tag set here is what onClick
			// reads to decide the next toggle.
			if(entity.getFavTag() == 1) {
				favImg.setTag("selected");
				favImg.setImageResource(R.drawable.tp_tz_fav_seleceted);
			}else {
				favImg.setTag("normal");
				favImg.setImageResource(R.drawable.tp_tz_fav_bg);	
			}
		}
		
	}
	
	
	protected void loadMore() {
		// When offline the method only shows a toast, so page and the footer stay unchanged.
		boolean isConnect = NetWorkUtils.checkNet(getApplicationContext());
		if(!isConnect){
			CustomToast.showToast(R.string.close_net_connect);
			return;
		}
			// No page is asked past the last one (maxPage), nor while a page is still loading.
			if (page >= maxPage || listView.getFooterViewsCount() > 0) {
				return;
			}
			// page moves up before the request. If the request fails, case 0 rolls it back because
			// the footer is still attached.
			page++;
			// The footer is added only once; handleMessage case 30 removes it when a page arrives
			// and case 0 when it fails, so the next loadMore can add it again.
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(mFooterView, null, false);
			}
			AllManager.getInstance().getHQTzDetailList(this, id, myHandler, page,type);
		
	}
	
	Handler myHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Failure response. A footer being present means a loadMore request failed. For
			// example, a failed page 2 drops page back to 1, so the next scroll retries page 2. A
			// failed first load has no footer, so page stays 1.
			case 0:
				loadingLayout.setVisibility(View.GONE);
				if (listView.getFooterViewsCount() > 0) {
					page--;
				}
				listView.removeFooterView(mFooterView);
				break;

			case 30:
				loadingLayout.setVisibility(View.GONE);
				listView.removeFooterView(mFooterView);
				TzListEntity tzlist = (TzListEntity) msg.obj;
				List<TzEntity> lists = tzlist.getTzList();
				// The header is refreshed whenever a response carries one. Its cid is set to this
				// thread's id, so later calls that use the entity refer to this thread.
				if(tzlist.getHeaderData()!=null){
					entity = tzlist.getHeaderData();
					entity.setCid(id);
					setUiData();
				}
				if (lists != null && lists.size() > 0) {
					datas.addAll(lists);
					if (adapter != null) {
						adapter.setData(datas);
						adapter.notifyDataSetChanged();
					}
				}
				// a page without replies is past the last one
				maxPage = (lists != null && lists.size() > 0) ? page + 1 : page;
				break;
				
			case 19:
				// This local variable shadows the header field entity. The reply is removed from
				// the list before the server delete call is made, whatever that call returns.
				TzEntity entity = (TzEntity) msg.obj;
				datas.remove(entity);
				if (adapter != null) {
					adapter.setData(datas);
					adapter.notifyDataSetChanged();
				}
				AllManager.getInstance().deleteTzNew(HQTZDetailActivity.this,
						entity.getAuthorid(), entity.getCid(), myHandler,type);
				break;
				
			// The server reported the thread as deleted, so the screen closes after the toast.
			case 121:
				Toast.makeText(getApplicationContext(),
						"该贴已经被删除", Toast.LENGTH_SHORT).show();
				finish();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void setTitles() {
		title.setText("正文");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tz_bottom_comment_img:
			// Opens ReleaseActivity in "hqcomment" mode, carrying the thread id and type, to write
			// a new comment.
			Intent intent = new Intent(getApplicationContext(),ReleaseActivity.class);
			intent.putExtra("from","hqcomment");
			intent.putExtra("tid", id);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
			
		case R.id.tz_bottom_share_img:
			// Sharing passes the header entity as it stands, together with the thread type.
			utils.postShare(entity, type,"",0,this);
			break;
			
		case R.id.tz_bottom_fav_img:
			// getTag() is non-null only after setUiData or changeCheckStatus has set it; a tap
			// before header data arrives finds no tag and is taken as "normal".
			if(!"selected".equals(favImg.getTag())){
				changeCheckStatus(true);
			}else {
				changeCheckStatus(false);	
			}
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * 是否收藏
	 * 
	 * @param isfav
	 */
	private void changeCheckStatus(boolean isfav) {
		// The icon and tag change at once. The server add or remove is sent only once header data
		// has arrived, because it needs the author id.
		if (isfav) {
			favImg.setTag("selected");
			favImg.setImageResource(R.drawable.tp_tz_fav_seleceted);
			if (entity != null) {
				AllManager.getInstance().addFavourite(
						HQTZDetailActivity.this, entity.getAuthorid(), id,type);
			}
		} else {
			favImg.setTag("normal");
			favImg.setImageResource(R.drawable.tp_tz_fav_bg);
			if (entity != null) {
				AllManager.getInstance().deleteFavourite(HQTZDetailActivity.this, entity.getAuthorid(),
						id,type);
			}
		}

	}
	
	@Override
	protected void onRestart() {
		// Reloading happens only when the stored refresh flag is set. The flag is cleared here, so
		// the next restart does not reload again.
		boolean isrefresh = OperateConfigFun.readBoolrefresh(getApplicationContext());
		if(isrefresh){
			page = 1;
			if(datas!=null){
				datas = null;
				// A fresh list replaces the old one. setData must follow so that the adapter and
				// case 30 use the same list object.
				datas = new ArrayList<TzEntity>();
				adapter.setData(datas);
				adapter.notifyDataSetChanged();
			}
			OperateConfigFun.writeBoolRefresh(false, getApplicationContext());
			boolean isConnect = NetWorkUtils.checkNet(getApplicationContext());
			if(isConnect){
				// When offline the list is left empty and page is 1, so nothing reloads until a
				// later refresh.
				AllManager.getInstance().getHQTzDetailList(HQTZDetailActivity.this, id, myHandler, page,type);
			}
		}
		
		super.onRestart();
	}
	
	
	private View.OnClickListener replyMenuListener = new View.OnClickListener() {
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// The popup closes before any action. Each action uses stock, the reply last tapped.
			dialogMenu.dismiss();
			switch (v.getId()) {
			case R.id.tz_reply_send:
				Intent intent = new Intent(HQTZDetailActivity.this, ReleaseActivity.class);
				intent.putExtra("from", "tzdetail");
				// Replying to a reply sends that reply's cid and author name, using "tzdetail"
				// mode.
				intent.putExtra("tid", stock.getCid() + "");
				intent.putExtra("uname", stock.getUsername());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.tz_reply_delete:
				showDeleteDialog(stock);
				break;
			case R.id.tz_reply_userinfo:
				startPersonAct(stock);
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 ******************************** 逻辑控制函数 *******************************
	 */

	private void startPersonAct(TzEntity tz) {
		// Opens the profile page of the tapped reply's author.
		if (tz != null) {
			int uid = stock.getAuthorid();
			utils.turnToPersonPage(uid, HQTZDetailActivity.this);
		}
	}
	/**
	 * 删除提示
	 * 
	 * @param tz
	 */
	private void showDeleteDialog(final TzEntity tz) {
		// Confirming does not delete directly. It posts message 19 carrying the reply to
		// myHandler, and case 19 removes it and calls the server.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.delete_warn));
		builder.setPositiveButton(getString(R.string.login_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Message message = myHandler.obtainMessage();
						message.what = 19;
						message.obj = tz;
						myHandler.sendMessage(message);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.login_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
