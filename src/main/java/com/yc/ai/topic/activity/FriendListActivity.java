/*
 * Lets the user pick friends to mention, up to 10 in total counting those already held in
 * ReleaseActivity.friendLists. The friend list is requested from AllManager along with myHandler.
 * setData turns the result into entries grouped and sorted by the pinyin initial of each name, and
 * the side bar jumps to the first entry for a letter. Tapping a row toggles its check mark, and
 * statuesChange adds or removes a small avatar in selectedLayout, tracked per friend id in
 * hashMap. The confirm button returns the chosen names and ids as SelectedEntity objects with
 * result code 91 and closes the screen.
 */
package com.yc.ai.topic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.sortlistview.CharacterParser;
import com.yc.ai.common.sortlistview.SideBar;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.find.activity.SearchActivity;
import com.yc.ai.topic.adapter.FriendAdapter;
import com.yc.ai.topic.entity.FriendEntity;
import com.yc.ai.topic.entity.FriendListEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.inter.AllManager;
import com.yc.ai.topic.utils.FriendComparator;
import com.yc.ai.topic.utils.FriendStatusInterface;
import com.yc.ai.topic.utils.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *好友列表展示
 */
public class FriendListActivity extends BaseActivity implements
		FriendStatusInterface {
	protected static final String tag = "FriendListActivity";
	private ListView sortListView;
	private FriendAdapter adapter;
	private SideBar sideBar;
	private TextView dialog;
	private List<FriendEntity> SourceDateList;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private FriendComparator pinyinComparator;
	private DisplayImageOptions options;
	private RelativeLayout loadingLayout;
	/**
	 * Starts at the number of friends already chosen in ReleaseActivity, so the 10-friend cap
	 * counts those too; it then rises and falls with picks made on this screen.
	 */
	private int selectSize = 0;// 已选择个数
	/**
	 * Holds only the friends picked on this screen; the confirm button builds its result from this
	 * list.
	 */
	private List<FriendEntity> selectedList;
	private LinearLayout selectedLayout; // 动态展示已选择好友
	private Button sendBtn;

	/**
	 * Maps a friend id to the avatar view added for that friend, so unchecking can find that view
	 * and remove it.
	 */
	private HashMap<Integer, CircleImageView> hashMap = new HashMap<Integer, CircleImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tp_siderbar_content);
		if (ReleaseActivity.friendLists != null) {
			selectSize = ReleaseActivity.friendLists.size();
			LogUtils.e(tag, "selectSize====" + selectSize);
		}
		selectedList = new ArrayList<FriendEntity>();
		// initViews must come before bindListener, which uses the sendBtn that initViews finds.
		// The loading layout stays visible until setData runs or a what-0 message hides it.
		initViews();
		bindListener();
		setTopMenu();
		loadingLayout.setVisibility(View.VISIBLE);
		AllManager.getInstance().getFriendList(this, myHandler);
		initOptions();
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)// 没有图片资源时的默认图片
				.showImageOnFail(R.drawable.default_icon)// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnLoading(R.drawable.default_icon)// 设置图片在下载期间显示的图片
				.resetViewBeforeLoading(true)// 设置图片在加载前是否重置、复位
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
	}

	private void bindListener() {
		MyViewClickListener listener = new MyViewClickListener();
		sendBtn.setOnClickListener(listener);
		findViewById(R.id.stock_rearch_btn).setOnClickListener(listener);
	}

	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new FriendComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sendBtn = (Button) findViewById(R.id.stock_send_btn);
		sideBar.setTextView(dialog);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		selectedLayout = (LinearLayout) findViewById(R.id.selected_friends_layout);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				if (SourceDateList != null && SourceDateList.size() > 0) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// -1 means no friend's entry starts with that letter, so the list is left
					// where it is.
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This check reads only ReleaseActivity.friendLists; statuesChange then applies
				// the combined count.
				if (ReleaseActivity.friendLists == null
						|| ReleaseActivity.friendLists.size() < 10) {
					FriendAdapter adapter = (FriendAdapter) parent
							.getAdapter();
					FriendEntity entity = (FriendEntity) adapter
							.getItem(position);
					ImageView iv = (ImageView) view
							.findViewById(R.id.stock_check_box);

					// Flips the entity's flag and sets the tapped row's check image directly.
					// statuesChange may set the flag back to false and refresh the list when the
					// cap is reached.
					boolean ischeck = (entity.isClickFlag() == false) ? true
							: false;
					LogUtils.e(tag, "FriendListActivityischeck===="
							+ ischeck +"entity==="+ entity + "selectSize="+selectSize);
					entity.setClickFlag(ischeck);
					if (entity.isClickFlag()) {
						iv.setImageResource(R.drawable.checkbox_pressed);
					} else {
						iv.setImageResource(R.drawable.checkbox_normal);
					}
					statuesChange(entity, ischeck);
				}else{
					Toast.makeText(FriendListActivity.this, getString(R.string.friend_limit_warning), 200).show();
				}
			}
		});
	}

	/**
	 * 好友列表处理，按拼音首字母设置分组
	 * 
	 * @param lists
	 * @return 处理后的好友列表
	 */
	private List<FriendEntity> filledData(List<FriendEntity> lists) {
		// Builds new entities that copy only each friend's name, image and id, and adds a sort
		// letter: the first pinyin character upper-cased when it is A to Z, otherwise "#". For
		// example, a name whose pinyin begins with "l" gets "L", while empty pinyin or pinyin
		// starting with a digit gets "#".
		List<FriendEntity> mSortList = new ArrayList<FriendEntity>();
		for (int i = 0; i < lists.size(); i++) {
			FriendEntity sortModel = new FriendEntity();
			sortModel.setUsername(lists.get(i).getUsername());
			sortModel.setImage(lists.get(i).getImage());
			sortModel.setCid(lists.get(i).getCid());
			String pinyin = characterParser.getSelling(lists.get(i)
					.getUsername());
			String sortString = "";
			if (pinyin.length() > 0) {
				sortString = pinyin.substring(0, 1).toUpperCase();
			}
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}
	
	public void setData(FriendListEntity lists){
		loadingLayout.setVisibility(View.GONE);
		List<FriendEntity> allList = lists.getAllList();
		// A null or empty list leaves no adapter set; the side bar listener checks SourceDateList
		// before using the adapter, which guards this case.
		if (allList != null && allList.size() > 0) {
			SourceDateList = filledData(allList);
			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
			// The sorted copies are written back into the result and handed to the adapter, so the
			// rows and the entities returned on tap are these sorted objects.
			lists.setAllList(SourceDateList);
			adapter = new FriendAdapter(FriendListActivity.this,
					FriendListActivity.this, lists.getAllList());
			sortListView.setAdapter(adapter);
		}
	}

	/**
	 * 更新已选择好友及头像展示
	 * 
	 * @param model
	 * @param isChecked
	 */
	public void statuesChange(FriendEntity model, boolean isChecked) {
		LogUtils.e(tag, "statuesChange====" + isChecked);
		// Unchecking a friend who is in the list removes the friend and the avatar first, so the
		// count drops before the cap check below. Example: with selectSize at 10, unchecking one
		// lowers it to 9, and the check then passes.
		if (isChecked == false && selectedList.contains(model)) {
			selectedList.remove(model);
			selectSize--;
			removeSelectedDats(model.getCid());
		}
		// An addition is accepted only while both this screen's list and the combined count stay
		// under 10. Otherwise a warning toast is shown, even on uncheck, and the row is unticked.
		if (selectedList.size() < 10 && selectSize<10) {
		// Example: with 9 friends already in ReleaseActivity, selectSize starts at 9. The first
		// pick here makes it 10, and the next pick fails the check, is unticked and shows the
		// warning.
		if (isChecked) {
			selectedList.add(model);
			selectSize++;
			
			CircleImageView img = (CircleImageView) LayoutInflater.from(this)
					.inflate(R.layout.choose_friend_stock, selectedLayout,
							false);
			String userImg = model.getImage();
			// Only a non-empty address containing "http" is loaded through the image loader with
			// the default-avatar options; anything else shows the default icon directly.
			if (userImg != null && !userImg.equals("")
					&& userImg.contains("http")) {
				ImageUtils.setUniversalImage(getApplicationContext(), userImg, img, options);
			} else {
				img.setImageResource(R.drawable.default_icon);
			}
			selectedLayout.addView(img);
			hashMap.put(model.getCid(), img);
		}
		sendBtn.setText("确认");
		}else{
			model.setClickFlag(false);
			adapter.notifyDataSetChanged();
			Toast.makeText(this, getString(R.string.friend_limit_warning), 200).show();
		}
	}

	private boolean removeSelectedDats(int id) {
		// Returns true only when an avatar was recorded for this id and has now been removed from
		// the layout.
		boolean flag = false;
		if (hashMap.containsKey(id)) {
			selectedLayout.removeView(hashMap.get(id));
			hashMap.remove(id);
			sendBtn.setText("确认");
			flag = true;
		}
		return flag;
	}

	@Override
	public void statuesCallBack(FriendEntity model, boolean isChecked,
			CheckBox box) {

	}

	Handler myHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Only what 0 is handled, by hiding the loading layout; other messages just pass
			// through to the base handler.
			switch (msg.what) {

			case 0:
				loadingLayout.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};

	};


	@Override
	protected void setTitles() {
		title.setText(getString(R.string.friend_list));
	}

	private class MyViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			case R.id.stock_rearch_btn:// 搜索好友
				Intent intent = new Intent(FriendListActivity.this,
						SearchActivity.class);
				startActivity(intent);
				break;
			case R.id.stock_send_btn:// 返回选中好友
				// The "list" extra is set even when nothing was picked, in which case it holds an
				// empty list.
				List<SelectedEntity> lists = new ArrayList<SelectedEntity>();
				if(selectedList!=null && selectedList.size()>0){
					SelectedEntity entity;
					for(FriendEntity friend :selectedList){
						entity = new SelectedEntity();
						entity.setNameStr(friend.getUsername());
						// The friend id is sent back as a string in codeStr.
						entity.setCodeStr(friend.getCid()+"");
						lists.add(entity);
					}
				}
				Intent intent2 = new Intent();
				intent2.putExtra("list", (Serializable) lists);
				setResult(91, intent2);
				finish();
				break;
			default:
				break;
			}
		}
	}
}
