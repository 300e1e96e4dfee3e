/*
 * Loads the user's friend list from the server, sorts it by the first letter of each name's
 * spelling, and lets the user tick friends before moving on to QF_ChatAcitivity. A successful
 * response goes through EachGzFriendListParser into setData, which builds sorted copies into
 * sourceDateList and attaches the adapter. Row taps, the select-all toggle and statuesChange all
 * keep three things in step: selectedList, the avatar strip in selectedLayout, and hashMap, which
 * maps a friend id to its avatar view. In onCreate, mApp must be set before onloadingData runs,
 * because the request reads the uid from it.
 */
package com.yc.ai.group.activity.qf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.yc.ai.common.app.AppManager;
import com.yc.ai.common.sortlistview.CharacterParser;
import com.yc.ai.common.sortlistview.EachGzSideBar;
import com.yc.ai.common.sortlistview.SideBar;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.adapter.EachGzFriendsAdapter;
import com.yc.ai.group.model.EachGzFriendListEntity;
import com.yc.ai.group.model.FriendsModel;
import com.yc.ai.group.utils.EachGzFriendListParser;
import com.yc.ai.group.utils.EachGzFriendsComparator;
import com.yc.ai.group.utils.EachGzFriendsStatusInterface;
import com.yc.ai.group.utils.GetNetState;
import com.yc.ai.topic.activity.BaseActivity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.utils.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EachGzFriendsListActivity extends BaseActivity implements
		EachGzFriendsStatusInterface {

	/**
	 * select_all toggles between selecting every friend and clearing them, and dialog shows the
	 * letter touched on the side bar.
	 */
	private TextView select_all, dialog;
	private RelativeLayout search, loadingLayout;
	private EachGzSideBar sideBar;
	private ListView sortListView;
	private EditText et_search;
	private LinearLayout selectedLayout;
	private Button sendBtn, noSearchBtn;
	private EachGzFriendsAdapter adapter;

	private CharacterParser characterParser;
	/**
	 * Holds sorted copies built by filledData. It stays null until a non-empty list arrives, which
	 * the side bar and select-all guards check.
	 */
	private List<FriendsModel> sourceDateList;
	/**
	 * Friends in the order they were checked. The count on sendBtn is its size.
	 */
	private List<FriendsModel> selectedList;

	private EachGzFriendsComparator pinyinComparator;

	private DisplayImageOptions options;
	private UILApplication mApp;

	/**
	 * When 0, the next tap on select_all selects everyone; when 1, it clears the selection.
	 */
	private int flag = 0;
	/**
	 * Request codes that onActivityResult uses to tell the chat screen's result from the search
	 * screen's.
	 */
	private static int Send_QFChat = 600;
	private static int Send_SearchActivity = 700;
	/**
	 * Avatar views in selectedLayout keyed by c_id, so unchecking a friend removes the matching
	 * view.
	 */
	private HashMap<Integer, CircleImageView> hashMap = new HashMap<Integer, CircleImageView>();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.each_gz_friends);
		selectedList = new ArrayList<FriendsModel>();
		initViews();
		bindListener();
		setTopMenu();
		// The loading overlay stays up until setData hides it when a parsed response arrives, or
		// a failed request hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		mApp = (UILApplication) getApplicationContext();
		onloadingData();
		// Tapping the search box hands the whole loaded list to SearchFriendsActivity. If nothing
		// has loaded yet, the extra is null.
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSEventTrace.onClickEvent(arg0);
				Intent intent = new Intent(EachGzFriendsListActivity.this,
						SearchFriendsActivity.class);
				intent.putExtra("sourceDateList", (Serializable) sourceDateList);
				Log.e("sourceDateList", ""+sourceDateList);
				startActivityForResult(intent, Send_SearchActivity);
			}
		});
		// These options are read only when a friend is checked, to load the avatar for the
		// selected strip.
		initOptions();

		// Paired with the finishActivity call in onDestroy.
		AppManager.getAppManager().addActivity(this);

	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_icon) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型//
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new FadeInBitmapDisplayer(300)) // 是否图片加载好后渐入的动画时间
				.build(); // 构建完成
	}

	private void bindListener() {
		MyViewClickListener listener = new MyViewClickListener();
		sendBtn.setOnClickListener(listener);
		select_all.setOnClickListener(listener);
	}

	/**
	 * The parser and comparator created here must exist before setData runs. The send button
	 * starts hidden behind the placeholder button until something is selected.
	 */
	private void initViews() {
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new EachGzFriendsComparator();

		select_all = (TextView) findViewById(R.id.select_all);
		search = (RelativeLayout) findViewById(R.id.search);
		sideBar = (EachGzSideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sendBtn = (Button) findViewById(R.id.stock_send_btn);
		noSearchBtn = (Button) findViewById(R.id.no_checked_btn);
		sendBtn.setVisibility(View.GONE);
		noSearchBtn.setVisibility(View.VISIBLE);
		sideBar.setTextView(dialog);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		selectedLayout = (LinearLayout) findViewById(R.id.selected_friends_layout);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(final String s) {
				// 该字母首次出现的位置
				if (sourceDateList == null || sourceDateList.size() <= 0) {
					return;
				}
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no friend's sort letter matches the touched letter, so the list is not
				// moved.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				// The tapped row's icon is changed directly, and the model's clickFlag flips so a
				// redrawn row can show the same state.
				EachGzFriendsAdapter friendAdapter = (EachGzFriendsAdapter) adapterView
						.getAdapter();
				FriendsModel entity = (FriendsModel) friendAdapter
						.getItem(position);
				ImageView iv = (ImageView) view
						.findViewById(R.id.stock_check_box);
				boolean ischeck = false;
				if (entity.isClickFlag()) {
					ischeck = false;
				} else {
					ischeck = true;
				}
				entity.setClickFlag(ischeck);
				if (entity.isClickFlag()) {
					iv.setImageResource(R.drawable.checkbox_pressed);
				} else {
					iv.setImageResource(R.drawable.checkbox_normal);
				}
				statuesChange(entity, ischeck);

			}
		});

	}

	/**
	 * Returns new FriendsModel objects carrying only uname, image, c_id and a sort letter, so any
	 * other fields on the input are not copied. For example, a spelling of "li" gives "L", while a
	 * spelling that is empty or starts with a digit gives "#".
	 */
	private List<FriendsModel> filledData(List<FriendsModel> lists) {
		List<FriendsModel> mSortList = new ArrayList<FriendsModel>();

		for (int i = 0; i < lists.size(); i++) {
			FriendsModel sortModel = new FriendsModel();
			sortModel.setUname(lists.get(i).getUname());
			sortModel.setImage(lists.get(i).getImage());
			sortModel.setC_id(lists.get(i).getC_id());

			String pinyin = characterParser.getSelling(lists.get(i).getUname());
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity();
	}

	public void setData(EachGzFriendListEntity lists) {
		// The overlay is hidden even when the list is empty. In that case no adapter is set, and
		// the list view stays blank.
		loadingLayout.setVisibility(View.GONE);
		List<FriendsModel> allList = lists.getAllList();
		if (allList != null && allList.size() > 0) {
			sourceDateList = filledData(allList);
			Collections.sort(sourceDateList, pinyinComparator);
			// The sorted copies are stored back into the entity so the adapter is built over the
			// same objects as sourceDateList.
			lists.setAllList(sourceDateList);
			adapter = new EachGzFriendsAdapter(this, this, lists);
			sortListView.setAdapter(adapter);
		}
	}

	/**
	 * Unchecking removes the model, found by equals, and its avatar. Checking appends it and
	 * inflates a new avatar without testing for duplicates, so the select-all branch clears the
	 * selection first. The label set at the end overrides the one written by removeSelectedDats:
	 * with three selected, unchecking one leaves the next_str text followed by "(2)".
	 */
	public void statuesChange(FriendsModel model, boolean isChecked) {
		if (!isChecked && selectedList.contains(model)) {
			selectedList.remove(model);
			removeSelectedDats(model.getC_id());
			if (selectedList == null || selectedList.size() <= 0) {
				sendBtn.setVisibility(View.GONE);
				noSearchBtn.setVisibility(View.VISIBLE);
			}
		}

		if (isChecked) {
			selectedList.add(model);
			sendBtn.setVisibility(View.VISIBLE);
			noSearchBtn.setVisibility(View.GONE);
			CircleImageView img = (CircleImageView) LayoutInflater.from(this)
					.inflate(R.layout.choose_friend_stock, selectedLayout,
							false);
			String userImg = model.getImage();
			// Only a non-empty value containing "http" is loaded as a remote image. Anything else
			// falls back to the default icon.
			if (userImg != null && !userImg.equals("")
					&& userImg.contains("http")) {
				ImageUtils.setUniversalImage(getApplicationContext(), userImg,
						img, options);
			} else {
				img.setImageResource(R.drawable.default_icon);
			}
			selectedLayout.addView(img);
			hashMap.put(model.getC_id(), img);
		}

		sendBtn.setText(getResources().getString(R.string.next_str) + "("
				+ selectedList.size() + ")");
	}

	/**
	 * Left empty, because selection changes reach statuesChange from the row click listener and
	 * the select-all handler instead.
	 */
	@Override
	public void statuesCallBack(FriendsModel model, boolean isChecked,
			CheckBox box) {

	}

	/**
	 * Returns true after removing the avatar stored for id, or false with nothing changed if none
	 * is stored. Its caller ignores the result.
	 */
	private boolean removeSelectedDats(int id) {

		if (hashMap.containsKey(id)) {
			selectedLayout.removeView(hashMap.get(id));
			hashMap.remove(id);
			if (selectedList != null && selectedList.size() > 0) {
				sendBtn.setVisibility(View.VISIBLE);
				noSearchBtn.setVisibility(View.GONE);
				sendBtn.setText(getResources().getString(
						R.string.umeng_socialize_send_btn_str)
						+ "(" + selectedList.size() + ")");
			} else if (selectedList == null || selectedList.size() <= 0) {
				sendBtn.setVisibility(View.GONE);
				noSearchBtn.setVisibility(View.VISIBLE);
			}
			return true;
		} else {
			return false;
		}

	}

	private void onloadingData() {
		GetNetState instance = GetNetState
				.getInstance(getApplicationContext());
		instance.getNetState();
		final HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// The server receives tokenMark, token and uid as form body parameters.
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "https://app.example/newfriends/addressList",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.e("result",""+result);
						EachGzFriendListParser fParser = new EachGzFriendListParser();
						EachGzFriendListEntity fLists = fParser.parse(result);
						// If the parser returns null, setData is not called and the loading
						// overlay stays visible.
						if (fLists != null) {
							setData(fLists);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure, the network-state helper is told the load failed and the
						// loading overlay is hidden, as a parsed response hides it.
						loadingLayout.setVisibility(View.GONE);
						GetNetState instance = GetNetState
								.getInstance(getApplicationContext());
						instance.loadDataFaild();

					}
				});
	}

	@Override
	protected void setTitles() {
		title.setText("选择收信人");
	}

	/**
	 * Handles taps on select_all and the send button, which bindListener registers.
	 */
	private class MyViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			NBSEventTrace.onClickEvent(view);
			switch (view.getId()) {
			case R.id.select_all:
				if (sourceDateList == null || sourceDateList.size() <= 0) {
					return;
				}
				EachGzFriendsAdapter friendAdapter = (EachGzFriendsAdapter) sortListView
						.getAdapter();
				if (flag == 0) {
					select_all.setText("取消");
					flag = 1;
					// The selection becomes every loaded friend, once each (friends checked before
					// are not added twice), and each row's check flag and icon are set.
					selectedList.clear();
					selectedLayout.removeAllViews();
					hashMap.clear();
					sendBtn.setVisibility(View.VISIBLE);
					noSearchBtn.setVisibility(View.GONE);
					for (int i = 0; i < sourceDateList.size(); i++) {
						FriendsModel model = sourceDateList.get(i);
						// For rows on screen, the child at i minus the first visible position is
						// reused as the convert view; with the first visible row at 5, i = 7 uses
						// child 2. Off-screen rows get a null child, so the adapter builds a
						// detached view. Those rows keep their state only through setClickFlag.
						View subView = friendAdapter.getView(i,
								sortListView.getChildAt(i - sortListView.getFirstVisiblePosition()), sortListView);
						ImageView iv = (ImageView) subView
								.findViewById(R.id.stock_check_box);
						model.setClickFlag(true);
						iv.setImageResource(R.drawable.checkbox_pressed);
						statuesChange(model, true);
					}

				} else if (flag == 1) {
					select_all.setText("全选");
					flag = 0;
					// Removing the list from itself empties it, the same as clear().
					selectedList.removeAll(selectedList);
					selectedLayout.removeAllViews();
					hashMap.clear();
					sendBtn.setVisibility(View.GONE);
					noSearchBtn.setVisibility(View.VISIBLE);

					for (int i = 0; i < sourceDateList.size(); i++) {
						View subView = friendAdapter.getView(i,
								sortListView.getChildAt(i - sortListView.getFirstVisiblePosition()), sortListView);
						ImageView iv = (ImageView) subView
								.findViewById(R.id.stock_check_box);
						iv.setImageResource(R.drawable.checkbox_normal);

						sourceDateList.get(i).setClickFlag(false);

					}
				}

				if (selectedList != null) {
					sendBtn.setText(getResources().getString(
							R.string.next_str)
							+ "(" + selectedList.size() + ")");
				} else {
					sendBtn.setText(R.string.next_str);
				}

				break;
			// Each selected friend is sent as a name plus its c_id as a string, together with the
			// mark "EachGZ".
			case R.id.stock_send_btn:
				List<SelectedEntity> lists = new ArrayList<SelectedEntity>();
				if (selectedList != null && selectedList.size() > 0) {
					for (FriendsModel friend : selectedList) {
						SelectedEntity entity = new SelectedEntity();
						entity.setNameStr(friend.getUname());
						entity.setCodeStr(friend.getC_id() + "");
						lists.add(entity);
					}
				}
				Intent intent = new Intent(EachGzFriendsListActivity.this,
						QF_ChatAcitivity.class);
				intent.putExtra("list", (Serializable) lists);
				intent.putExtra("mark", "EachGZ");
				startActivityForResult(intent, Send_QFChat);
				break;

			default:
				break;
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens close this screen only when they return RESULT_OK with the mark
		// "isclose". Any other result leaves it open.
		if (requestCode == Send_QFChat) {
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				String mark = extras.getString("mark");
				if (!TextUtils.isEmpty(mark) && mark.equals("isclose")) {
					finish();
				}

			}
		} else if (requestCode == Send_SearchActivity) {
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				String mark = extras.getString("mark");
				if (!TextUtils.isEmpty(mark) && mark.equals("isclose")) {
					finish();
				}

			}
		}

	}
}
