/*
 * Lists saved topic drafts read from TopicDB in a swipe list. Tapping a row opens ReleaseActivity
 * with that draft, and a row's right-side action deletes that draft from the database and from the
 * list. select loads and binds the data and must run before bindListener, which uses the list view
 * and the adapter that select sets up. When the screen returns and a stored refresh flag is set,
 * the flag is cleared and the drafts are read again.
 */
package com.yc.ai.topic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.yc.ai.R;
import com.yc.ai.topic.adapter.SwipeAdapter;
import com.yc.ai.topic.db.TopicDB;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.utils.OperateConfigFun;
import com.yc.ai.topic.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: DraftActivity
* @Description: 草稿箱
*
 */
public class DraftActivity extends BaseActivity {
	private SwipeListView mListView;
	private TopicDB db;
	private List<TzEntity> lists;
	private SwipeAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tp_draft_list);
		db = new TopicDB(this);
		select();
		setTopMenu();
		bindListener();
	}
	@Override
	protected void setTitles() {
		title.setText(getString(R.string.caogao_text));
	}
	
	public void select(){
		mListView = (SwipeListView)findViewById(R.id.tz_draft_listview);
		lists = db.select(getApplicationContext());
		if(lists!=null){
			// The adapter is created once; later calls to select reuse it and replace its data
			// through setData.
			if(adapter == null){
				adapter =  new SwipeAdapter(this, lists, mListView.getRightViewWidth());
			}
			adapter.setData(lists);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onRestart() {
		boolean isrefresh = OperateConfigFun.readBoolrefresh(getApplicationContext());
		if(isrefresh){
			if(lists!=null){
				lists = null;
				lists = new ArrayList<TzEntity>();
				adapter.notifyDataSetChanged();
			}
			// The flag is written back to false before reloading, so one refresh request causes
			// one reload.
			OperateConfigFun.writeBoolRefresh(false, getApplicationContext());
			select();
		}
		
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void bindListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(ReleaseActivity.startAction(DraftActivity.this, lists.get(position)));
			}
		});
		adapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {

			@Override
			public void onRightItemClick(View v, int position) {
				deleteData(lists.get(position));
			}
		});
	}
	
	private void deleteData(TzEntity tz){
		// A draft is deleted from the database by its creation time, which serves as its key. The
		// same object is then removed from the in-memory list, so the row disappears without a
		// reload.
		db.delete(tz.getCreatetime());
		lists.remove(tz);
		adapter.setData(lists);
		adapter.notifyDataSetChanged();
	}

	
  
}
