/*
 * Shows the user's collected live rooms fetched from the backend. It lets the user delete some
 * rooms, mark one room as the favourite, or, when opened from chat, pick rooms and return them as
 * the result. onCreate starts the fetch, and the response reaches the list only through handler,
 * which builds the adapter. The header menu chooses a mode through onPopupWindowItemClick, and the
 * bottom bar ll_delete then runs whichever action flag and mark select. The static mFlag holds the
 * list mode across instances and is reset to 0 in onDestroy.
 */
package com.yc.ai.mine.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.utils.DensityUtil;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.CustomerPopupWindow;
import com.yc.ai.common.widget.CustomerPopupWindow.OnPopupWindowItemClick;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.adapter.MineCollectionAdapter;
import com.yc.ai.mine.bean.MineCollectionEntity;
import com.yc.ai.mine.bean.MineCollectionEntity.MineEntity;
import com.yc.ai.mine.jonres.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 我的收藏
 */
public class MineCollectionActivity extends CommandBaseActivity implements
        OnClickListener, OnPopupWindowItemClick {

	protected static final String tag = "MineCollectionActivity";
	/**
	 * Static, so the mode value outlives this activity; onDestroy sets it back to 0 so the next
	 * opening starts in normal mode.
	 */
	public static int mFlag = 0; // 列表模式: 0 普通, 1 编辑/选择, 2 喜爱的房间

	private TextView tv_mine_collection_back, tv_mine_collection_now,
			tv_mine_conllection_menu, tv_delete, tv_cancel;
	private ListView lv_collection_room;
	private View mVwLoading;
	private LinearLayout ll_delete;
	private MineCollectionAdapter adapter;
	private List<MineCollectionEntity> collectionEntities = new ArrayList<MineCollectionEntity>();
	/**
	 * Created fresh with each adapter and handed to it, so rooms ticked in the list collect here;
	 * it is cleared after a delete or a cancel.
	 */
	private List<MineCollectionEntity.MineEntity> select_entity;
	/**
	 * The list on screen; the delete and favourite responses edit it in place and then notify the
	 * adapter.
	 */
	private List<MineCollectionEntity.MineEntity> listMineEntity;
	private ImageView imageView;
	private String hash = "";
	/**
	 * Picks what ll_delete does: 0 deletes the ticked rooms, or returns them when opened from
	 * chat; 1 confirms the favourite room.
	 */
	private int flag = 0;
	private CustomerPopupWindow mPopwindow;
	/**
	 * Replaced in getData by the "chat" string extra, so it is null when that extra is missing;
	 * "chat" switches the screen to pick-and-return.
	 */
	private String mark = "";
	/**
	 * Never assigned in this class, so sendCheckedState always receives 0.
	 */
	private int mPosition;
	private List<String> selects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_collection_layout);
		lv_collection_room = (ListView) findViewById(R.id.lv_collection_room1);
		tv_mine_conllection_menu = (TextView) findViewById(R.id.tv_mine_conllection_menu);
		tv_mine_collection_back = (TextView) findViewById(R.id.tv_mine_collection_back);
		tv_mine_collection_now = (TextView) findViewById(R.id.tv_mine_collection_now);

		mVwLoading = findViewById(R.id.pb_wait_select_result);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		ll_delete.setOnClickListener(this);

		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);

		// The fetch is asynchronous and its result is posted through handler to the main thread,
		// which is busy with onCreate until it returns, so getData below sets mark before the
		// adapter is built with it.
		commitToService();
		tv_mine_conllection_menu.setOnClickListener(this);
		tv_mine_collection_back.setOnClickListener(this);
		lv_collection_room.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parent.getChildAt(position);
			}
		});

		getData();

		// 聊天界面过来的
		if (mark != null) {
			if (mark.equals("chat")) {
				tv_mine_conllection_menu.setVisibility(View.GONE);
				mFlag = 1;
				if (callBacks != null) {
					callBacks.sendCheckedState(mPosition);
				}
				MarginLayoutParams params = (MarginLayoutParams) lv_collection_room
						.getLayoutParams();
				params.bottomMargin = DensityUtil.dip2px(this, 50);
				lv_collection_room.setLayoutParams(params);
				lv_collection_room.requestLayout();
				ll_delete
						.setBackgroundColor(getResources()
								.getColor(
										R.color.topic_left_menu_tv_color));
				tv_delete.setText("确定");
				ll_delete.setVisibility(View.VISIBLE);
			} else {
				ll_delete.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread; msg.what is not checked.
	 * A null or empty list only hides the spinner and leaves adapter null.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			listMineEntity = (List<com.yc.ai.mine.bean.MineCollectionEntity.MineEntity>) msg.obj;
			if (listMineEntity != null && listMineEntity.size() > 0) {
				select_entity = new ArrayList<MineCollectionEntity.MineEntity>();
				tv_mine_collection_now.setText("收藏的直播间("
						+ listMineEntity.size() + ")");
				adapter = new MineCollectionAdapter(
						MineCollectionActivity.this, listMineEntity,
						tv_delete, select_entity, mark, ll_delete);
				mVwLoading.setVisibility(View.GONE);
				lv_collection_room.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				mVwLoading.setVisibility(View.GONE);
			}
		};
	};

	/**
	 * A missing extra turns mark into null rather than keeping the initial empty string.
	 */
	private void getData() {
		Intent intent = getIntent();
		if (intent != null) {
			mark = intent.getStringExtra("chat");
		}
	}

	/**
	 * 获取用户收藏的视频列表
	 */
	private void commitToService() {

		// Sends uid, token and tokenMark as a POST body; a network failure only hides the spinner,
		// so the screen stays empty with no message.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("tokenMark",
				"" + UILApplication.getInstance().getTokenMark()));
		nameValuePairs.add(new BasicNameValuePair("token", UILApplication
				.getInstance().getToken()));
		nameValuePairs.add(new BasicNameValuePair("uid", ""
				+ UILApplication.getInstance().getUid()));
		params.addBodyParameter(nameValuePairs);
		http.send(
				HttpMethod.POST,
				"http://mm.app-backend.example/uservideo/myCollectionVideo",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mVwLoading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.e(tag, "resulton" + result);
						MineCollectionEntity mineCollectionEntity;
						try {
							// JsonUtil.getJson reports parse problems as HttpException, caught
							// below with a toast.
							mineCollectionEntity = JsonUtil.getJson(
									MineCollectionEntity.class, result);
							List<MineEntity> listMineEntity = mineCollectionEntity
									.getResults();
							// The results are posted to handler rather than applied here, so all
							// view and adapter setup happens in one place.
							android.os.Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = listMineEntity;
							handler.sendMessage(msg);
						} catch (HttpException e) {
							e.printStackTrace();
							mVwLoading.setVisibility(View.GONE);
							CustomToast.showToast("加载失败");
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_mine_collection_back: // 返回
			finish();
			break;
		case R.id.tv_mine_conllection_menu:
			mPopwindow = new CustomerPopupWindow(this, 0);
			List<String> list = new ArrayList<String>();
			list.add("编辑收藏");
			list.add("喜爱的房间");
			mPopwindow.showAsDropDown(v);
			mPopwindow.setDataSource(list);
			mPopwindow.setOnItemClick(this);
			break;
		case R.id.ll_delete:
			if (flag == 0) {
				// Only a null mark (normal delete) and "chat" act here; any other non-null mark
				// makes the click do nothing.
				if (mark == null) {
					// With no rooms ticked for deletion the click is ignored and the mode stays
					// open.
					if (adapter.getPreDeleteList() == null
							|| adapter.getPreDeleteList().size() == 0) {
						return;
					}
					// The request takes the adapter's pre-delete list while the ticks and the bar
					// are reset at once; the rooms leave listMineEntity only when the server
					// confirms.
					delSCForService(adapter.getPreDeleteList());
					adapter.Clear();
					select_entity.clear();
					adapter.notifyDataSetChanged();
					tv_delete.setText("删除");
					mFlag = 0;
					ll_delete.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					MarginLayoutParams params = (MarginLayoutParams) lv_collection_room
							.getLayoutParams();
					params.bottomMargin = DensityUtil.dip2px(this, 0);
					lv_collection_room.setLayoutParams(params);
					lv_collection_room.requestLayout();

					tv_mine_conllection_menu.setVisibility(View.VISIBLE);
					tv_cancel.setVisibility(View.GONE);

				} else if (mark.equals("chat")) {
					// Returns the ticked entities under "select_entity"; the Serializable cast
					// holds because select_entity is an ArrayList.
					Intent mIntent = new Intent();
					mIntent.putExtra("select_entity",
							(Serializable) select_entity);
					setResult(RESULT_OK, mIntent);
					finish();
				}
			} else if (flag == 1) {
				// The favourite confirmation is offered only when rooms are loaded; otherwise the
				// click does nothing.
				if (listMineEntity != null && listMineEntity.size() > 0) {
					LayoutInflater factory = LayoutInflater.from(this);// 提示框

					final View DialogView = factory.inflate(R.layout.delete_love,
							null);// 这里必须是final的
					final Dialog dialog = new AlertDialog.Builder(this).create();
					// The dialog is shown before its window content is replaced, so the custom
					// layout set afterwards is what appears.
					dialog.show();
					dialog.getWindow().setContentView(DialogView);
					TextView bt_cannel = (TextView) DialogView
							.findViewById(R.id.bt_cannel);
					TextView bt_sure = (TextView) DialogView
							.findViewById(R.id.bt_sure);
					
					bt_cannel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							dialog.dismiss();
							// Cancelling puts the adapter's love position back and leaves
							// favourite mode on.
							adapter.RestoreLovePos();
						}
					});
					
					bt_sure.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							dialog.dismiss();
							if (listMineEntity != null) {
								// A love position at or past the list size, such as 3 for a 3-room
								// list, counts as nothing chosen: the mode is left without any
								// request.
								if (listMineEntity.size() <= adapter.getmLovePos()) {

									mFlag = 0;
									ll_delete.setVisibility(View.GONE);
									adapter.notifyDataSetChanged();
									MarginLayoutParams params = (MarginLayoutParams) lv_collection_room
											.getLayoutParams();
									params.bottomMargin = DensityUtil.dip2px(
											MineCollectionActivity.this, 0);
									lv_collection_room.setLayoutParams(params);
									lv_collection_room.requestLayout();

									tv_mine_conllection_menu
											.setVisibility(View.VISIBLE);
									tv_cancel.setVisibility(View.GONE);

									return;
								}
								// Only the request is made here; the list is reordered in AddFav's
								// success callback.
								AddFav(listMineEntity.get(adapter.getmLovePos())
										.getHash());

								// Favourite mode is left right away, without waiting for the
								// server's answer.
								mFlag = 0;
								ll_delete.setVisibility(View.GONE);
								adapter.notifyDataSetChanged();
								MarginLayoutParams params = (MarginLayoutParams) lv_collection_room
										.getLayoutParams();
								params.bottomMargin = DensityUtil.dip2px(
										MineCollectionActivity.this, 0);
								lv_collection_room.setLayoutParams(params);
								lv_collection_room.requestLayout();
								tv_mine_conllection_menu.setVisibility(View.VISIBLE);
								tv_cancel.setVisibility(View.GONE);
							}
						}

					});
				}

			}
			break;
		case R.id.tv_cancel:
			mFlag = 0;
			// Without loaded data there is nothing to reset in the list, so only the popup and the
			// header are restored.
			if (adapter == null) {
				mPopwindow.dismiss();
				tv_cancel.setVisibility(View.GONE);
				tv_mine_conllection_menu.setVisibility(View.VISIBLE);
				return;
			}
			// The love position, the adapter's ticks and select_entity are all reset before the
			// list redraws in normal mode.
			adapter.RestoreLovePos();
			adapter.Clear();
			select_entity.clear();
			ll_delete.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			MarginLayoutParams params = (MarginLayoutParams) lv_collection_room
					.getLayoutParams();
			params.bottomMargin = DensityUtil.dip2px(this, 0);
			lv_collection_room.setLayoutParams(params);
			lv_collection_room.requestLayout();

			tv_mine_conllection_menu.setVisibility(View.VISIBLE);
			tv_cancel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Lets other code be told when select mode starts; the value passed is mPosition.
	 */
	public interface SendCheckedCallBack {
		public void sendCheckedState(int flag);
	}

	/**
	 * Static, so a callback registered through checkedState stays in place across instances until
	 * it is replaced.
	 */
	private static SendCheckedCallBack callBacks;

	public static void checkedState(SendCheckedCallBack callback) {
		callBacks = callback;
	}

	@Override
	public void onPopupWindowItemClick(int position) {
		mPopwindow.dismiss();
		switch (position) {
		// flag and mFlag are set before the adapter check, so even with no data the header
		// switches and cancel can undo it.
		case 0: // 编辑收藏
			tv_mine_conllection_menu.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.VISIBLE);
			flag = 0;
			mFlag = 1;
			if (adapter == null) {
				return;
			}
			// The adapter redraws with the new mFlag before the bar is shown, with a 50dp margin
			// so the bar does not cover the last row.
			adapter.notifyDataSetChanged();
			if (callBacks != null) {
				callBacks.sendCheckedState(mPosition);
			}
			adapter.notifyDataSetChanged();

			MarginLayoutParams params = (MarginLayoutParams) lv_collection_room
					.getLayoutParams();
			params.bottomMargin = DensityUtil.dip2px(this, 50);
			lv_collection_room.setLayoutParams(params);
			lv_collection_room.requestLayout();
			ll_delete.setVisibility(View.VISIBLE);
			ll_delete.setBackgroundColor(getResources().getColor(
					R.color.qz_red));
			tv_delete.setText("删除");
			break;
		// Favourite mode: mFlag 2, and flag becomes 1 only when an adapter exists, so without data
		// ll_delete keeps its delete behaviour.
		case 1:
			tv_mine_conllection_menu.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.VISIBLE);
			mFlag = 2;
			if (adapter == null) {
				return;
			}

			adapter.notifyDataSetChanged();
			flag = 1;
			adapter.notifyDataSetChanged();

			// Restores the adapter's love position before the user picks a room, so a choice from
			// an earlier session is not confirmed by mistake.
			adapter.RestoreLovePos();
			MarginLayoutParams params1 = (MarginLayoutParams) lv_collection_room
					.getLayoutParams();
			params1.bottomMargin = DensityUtil.dip2px(this, 50);
			lv_collection_room.setLayoutParams(params1);
			lv_collection_room.requestLayout();
			ll_delete.setVisibility(View.VISIBLE);
			ll_delete.setClickable(true);
			ll_delete.setBackgroundColor(getResources().getColor(
					R.color.topic_left_menu_tv_color));
			tv_delete.setText("完成");
			break;
		default:
			break;
		}
		mPopwindow.dismiss();
	}

	/**
	 * 删除收藏
	 */
	private void delSCForService(final List<String> selects) {
		// the rooms ticked for this delete: the ticks are cleared at once, and a delete that fails
		// leaves its rooms out of the next one
		final List<MineCollectionEntity.MineEntity> picked = new ArrayList<MineCollectionEntity.MineEntity>(select_entity);

		// Sends the same identity fields as the fetch, plus the selected hashes.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("uid", ""
				+ UILApplication.getInstance().getUid()));
		pairs.add(new BasicNameValuePair("tokenMark", ""
				+ UILApplication.getInstance().getTokenMark()));
		pairs.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		// The hashes go as the list's string form; for example ["a","b"] becomes "[a, b]".
		pairs.add(new BasicNameValuePair("hash", "" + selects));
		params.addBodyParameter(pairs);
		http.send(HttpMethod.POST, "http://mm.app-backend.example/uservideo/dellcollection", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (!TextUtils.isEmpty(result)) {
							BaseRes res;
							try {
								res = JsonUtil.getJson(BaseRes.class, result);
								if (res != null) {
									// Code "100" means success: the picked entities are removed
									// from the shown list by equals, and the count in the header
									// is rewritten.
									if (res.getCode().equals("100")) {
										listMineEntity
												.removeAll(picked);
										// Clears the list object that was passed in, which is the
										// adapter's pre-delete list.
										selects.clear();

										tv_mine_collection_now.setText("收藏的直播间("
												+ listMineEntity.size() + ")");

										adapter.notifyDataSetChanged();

										CustomToast.showToast(res.getMsg());
									} else {
										// On any other code the server's message is shown and the
										// list is left unchanged.
										CustomToast.showToast(res.getMsg());
									}
								}
							} catch (HttpException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On a network failure the list is untouched, but the ticks were already
						// cleared when the request was sent.
						CustomToast.showToast("删除失败");
					}
				});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFlag = 0;
	}

	/**
	 * 把房间设为喜爱的房间
	 * 
	 * @param hash
	 *            房间的hash值
	 */
	private void AddFav(String hash) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();

		pairs.add(new BasicNameValuePair("uid", ""
				+ UILApplication.getInstance().getUid()));
		pairs.add(new BasicNameValuePair("tokenMark", ""
				+ UILApplication.getInstance().getTokenMark()));
		pairs.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		pairs.add(new BasicNameValuePair("hash", hash));
		params.addBodyParameter(pairs);
		http.send(HttpMethod.POST, "http://mm.app-backend.example/uservideo/lovecollection", params,
				new RequestCallBack<String>() {

					// A failed favourite request is ignored silently, and the list keeps its old
					// order.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (!TextUtils.isEmpty(result)) {
							BaseRes res;
							try {
								res = JsonUtil.getJson(BaseRes.class, result);
								if (res != null) {
									// On code "100" the chosen room moves to the front as the only
									// favourite, and every other room gets type 0.
									if (res.getCode().equals("100")) {
										CustomToast.showToast(res.getMsg());
										// The love position is read when the response arrives, not
										// when the request was sent.
										int pos = adapter.getmLovePos(); // 从0开始

										// Example with [A,B,C] and pos 1: A gets type 0; B is
										// removed and inserted at 0, giving [B,A,C]; the loop then
										// reaches index 2 and gives C type 0.
										for (int i = 0; i < listMineEntity
												.size(); i++) {
											if (i == pos) {
												MineEntity entity = listMineEntity
														.remove(i);
												entity.setType(1); // 设置为"喜爱的房间"
												listMineEntity
														.add(0, entity); // 把喜欢的房间放在第一位置
												continue; // 后面的房间也不再是喜爱的
											}
											listMineEntity.get(i).setType(0);
										}
										adapter.notifyDataSetChanged(); // 刷新一下
									} else {
										CustomToast.showToast(res.getMsg());
									}
								}
							} catch (HttpException e) {
								e.printStackTrace();
							}

						}
					}
				});
	}
}
