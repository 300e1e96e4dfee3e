/*
 * Searches rooms by name as the user types, and loads further pages of results when the list is
 * scrolled to its end. Each text change resets to page 1 and clears the shown list. For non-empty
 * text it then calls commitData, which POSTs the text, page and stored tokens and appends the
 * returned rooms to mList, the list the adapter shows. The scroll listener asks for the next page
 * only while isCompleted is true. requestSeq numbers the requests so that responses to any request
 * other than the latest are dropped. Tapping a row opens VideoRoomActivity with that room's
 * c_hash.
 */
package com.yc.ai.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.adapter.AllChanellSearchAdapter;
import com.yc.ai.mine.bean.AllChannelEntity;
import com.yc.ai.mine.bean.AllChannelEntity.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类的功能描述	全部频道搜索界面
 */

public class AllChannelSearchActivity extends CommandBaseActivity{
	private static final String tag = "AllChannelSearchActivity";
	private EditText et_all_search;//搜索框
	private TextView tv_search_cancel_tv;//取消
	private ListView lv_all_channel_serch;
	private ImageView iv_all_channel_clear_img;//清空图标
	private AllChanellSearchAdapter adapter;
	private int page = 1;//页数
	private List<ChannelEntity> mList = new ArrayList<ChannelEntity>();
	private String searchString;//搜索的信息
	private boolean isCompleted = true;
	/**
	 * Raised by commitData for each request and by clearing the search text; a callback whose
	 * captured number no longer matches this value belongs to an outdated search and is ignored.
	 */
	private int requestSeq = 0;//最近一次请求的序号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_channel_search_layout);
		initView();
	}
	
	
	private void initView() {
		et_all_search = (EditText) findViewById(R.id.et_all_search);
		tv_search_cancel_tv = (TextView) findViewById(R.id.tv_search_cancel_tv);
		lv_all_channel_serch = (ListView) findViewById(R.id.lv_all_channel_serch);
		iv_all_channel_clear_img = (ImageView) findViewById(R.id.iv_all_channel_clear_img);
	    tv_search_cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				finish();
			}
		});
	    //点击进入聊天房间
	    lv_all_channel_serch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AllChannelSearchActivity.this,VideoRoomActivity.class);
				// Guards the index lookup when the list holds no results.
				if(mList==null||mList.size()<=0){
				}else{
					String c_hash = mList.get(position).getC_hash();
					intent.putExtra("c_hash", c_hash);
					startActivity(intent);
				}
			}
		});
	    
	    //清空搜索框中的信息
		iv_all_channel_clear_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Setting empty text also runs the text watcher's empty branch, which clears the
				// list and invalidates any pending request; the clear and refresh below repeat
				// that directly.
				et_all_search.setText("");
				mList.clear();
				adapter.notifyDataSetChanged();
			}
		});
		
		//定义适配器
		adapter = new AllChanellSearchAdapter(this,mList);
		lv_all_channel_serch.setAdapter(adapter);
		//给搜索输入框定义监听
		et_all_search.addTextChangedListener(mTextWatcher);
		//给ListView定义滑动监听器
		lv_all_channel_serch.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE://空闲状态
					//判断是否滑到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// isCompleted blocks a second request while one is running; both success
						// and failure reset it to true. The page moves on only with a request.
						if(isCompleted){
							page++;
							// searchString holds the text from the last edit, so the next page is
							// asked for the same query.
							commitData(searchString,page);
						}
						Log.e(tag, "page=="+page);
					}
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		}
	
	
	/**
	 * 搜索框文字监听
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count){}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		
		@Override
		public void afterTextChanged(Editable s) {
			 // Every edit starts the search again from page 1, so the list shows only the rooms of
			 // the current text.
			 searchString = et_all_search.getText().toString();
			// Empty text sends no request; raising requestSeq makes any response still on its way
			// be ignored, so cleared results do not come back.
			if(TextUtils.isEmpty(searchString)||searchString.length()<=0){
				page = 1;
				requestSeq++;
				mList.clear();
				adapter.notifyDataSetChanged();
			}else{
				page = 1;
				mList.clear();
				adapter.notifyDataSetChanged();
				commitData(searchString,page);
				iv_all_channel_clear_img.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * page is the page number to fetch, starting at 1, and the page size is fixed at 10 rows.
	 */
	private void commitData(String string,int page) {
		HttpUtils utils = new HttpUtils();
		// Set before the request is sent so that scroll events started during the request
		// do not send more requests.
		isCompleted = false;
		// The number of this request, captured for the callbacks below, which compare it with
		// requestSeq before touching any state.
		final int seq = ++requestSeq;
		URLs url = new URLs();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		String tokenMark = UILApplication.getInstance().getTokenMark();//tokenMark
		values.add(new BasicNameValuePair("tokenMark",tokenMark));
		values.add(new BasicNameValuePair("name", string));//搜索框中的内容
		String token = UILApplication.getInstance().getToken();
		values.add(new BasicNameValuePair("token",token));//token
		values.add(new BasicNameValuePair("page", page+""));
		values.add(new BasicNameValuePair("pageSize", "10"));
		// All values go in the POST body as form fields.
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "https://host.example/video/searchRoom", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				if(seq != requestSeq){
					return;
				}
				// the page that failed is asked again by the next scroll
				AllChannelSearchActivity.this.page = page - 1;
				isCompleted = true;
			}
			@Override
			public void onSuccess(ResponseInfo<String> resulinfo) {
				if(seq != requestSeq){
					return;
				}
				String result = resulinfo.result;
				try {
					// JsonUtil.getJson declares HttpException, which is caught below; in both
					// paths isCompleted is reset so paging can continue.
					AllChannelEntity entity = JsonUtil.getJson(AllChannelEntity.class, result);
					Log.e(tag, "result=="+result);
					List<ChannelEntity> list = entity.getList();
					// A null or empty page adds nothing, and the rows already shown stay as they
					// are.
					if(list!=null && list.size()>0){
						mList.addAll(list);
						adapter.notifyDataSetChanged();
					}
					isCompleted = true;
				} catch (HttpException e) {
					e.printStackTrace();
					isCompleted = true;
				}
			}
		});
	}
}
