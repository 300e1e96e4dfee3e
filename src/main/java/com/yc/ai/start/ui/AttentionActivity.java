/*
 * Shows a grid of sector tiles that the user toggles on and off, then posts the chosen sector
 * names with the user's id and token to a server. Each tap updates mSelectDataMap, swaps the tile
 * between its normal and selected drawable, and messages the handler, which recolors the next-step
 * button. The button starts the upload only when at least one tile is chosen, and it stays
 * disabled until either callback re-enables it. On code "100" the screen opens ImproveActivity,
 * records the step as done and finishes; "102" calls tryLogin; any other code shows the server's
 * message.
 */
package com.yc.ai.start.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.start.bean.AttentionResult;
import com.yc.ai.start.bean.Attiention;
import com.yc.ai.start.biz.PersistenceOperRecord;
import com.yc.ai.start.manager.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AttentionActivity extends CommandBaseActivity {
	protected static final String tag = "AttentionActivity";
	private GridView gridView;

	private TextView ib_next_step;
	private UILApplication mApp;// 获取Uid
	/**
	 * Maps grid position to that tile's label from text; it is a HashMap, so iteration order, and
	 * therefore the order of names sent to the server, does not follow grid position.
	 */
	private Map<Integer, String> mSelectDataMap;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attention);
		mApp = (UILApplication) getApplicationContext();
		initView();
		modelLists = new ArrayList<String>();
		mSelectDataMap = new HashMap<Integer, String>();

	}

	private void initData() {
		loadData();

	}

	private HttpUtils utils;
	private Bundle bundle;

	/**
	 * Needs a non-empty mSelectDataMap, which the next-step click guarantees: with no entries the
	 * string stays empty and substring(0, -1) throws. Example: positions 0 and 6 selected give
	 * "金融服务,采掘," and then "金融服务,采掘" after the last comma is cut, in whatever order the map yields
	 * them.
	 */
	private void loadData() {
		String platenameString = "";
		utils = new HttpUtils();

		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// 将所选板块名称拼接后传入后台
		for (Map.Entry<Integer, String> entry : mSelectDataMap.entrySet()) {
			// 板块名称
			platenameString += entry.getValue() + ",";
		}
		// 去最后的逗号
		platenameString = platenameString.substring(0,
				platenameString.length() - 1);


		Attiention attiention = new Attiention();
		//获取Uid
		attiention.setUid(Integer.toString(mApp.getUid()));

		attiention.setPlatename(platenameString);

		String str_msgString;

		// If serializing fails, the "params" pair is simply not added and the request is still
		// sent with only the token fields.
		try {
			str_msgString = JsonUtil.getString(attiention);
			values.add(new BasicNameValuePair("params", str_msgString));
		} catch (HttpException e) {
			e.printStackTrace();
		}

		values.add(new BasicNameValuePair("tokenMark",
				"" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getUserInfo().getToken()));

		params.addBodyParameter(values);
		// The overlay is hidden again in both onFailure and onSuccess, together with re-enabling
		// the button disabled in the click handler.
		mLLloading.setVisibility(View.VISIBLE);

		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/groomstock/addPlate", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String message) {
						mLLloading.setVisibility(View.GONE);
						ib_next_step.setEnabled(true);
						UIHelper.ToastMessage(AttentionActivity.this,
								R.string.close_net_connect);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						mLLloading.setVisibility(View.GONE);
						ib_next_step.setEnabled(true);
						String result = responseInfo.result;
						Log.e(tag, result);
						try {
							AttentionResult attentionResult = JsonUtil.getJson(
									AttentionResult.class, result);

							// Codes are compared as strings; a response whose code is neither
							// "100" nor "102" falls through to showing its message.
							if (attentionResult.getCode().equals("100")) {

								// The selection flags and recommend step are saved as 1 only on
								// success, so a failed or rejected request leaves them unchanged.
								ImproveActivity
										.startAction(AttentionActivity.this);
								PersistenceOperRecord
										.saveSelectModle(
												AttentionActivity.this, 1);
								PersistenceOperRecord
										.saveSelectModleThird(
												AttentionActivity.this, 1);
								AppConfig.setRecommendStep(
										AttentionActivity.this, 1);
								AttentionActivity.this.finish();

							} else if(attentionResult.getCode().equals("102")){
								GenericDataManager.tryLogin(AttentionActivity.this);

							}else{
								UIHelper.ToastMessage(AttentionActivity.this,
										attentionResult.getMsg());
							}

						} catch (HttpException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * Tile labels indexed by grid position; index i must match mImageIds[i] and mImageIdBgs[i],
	 * all three holding 18 entries, and getCount uses this length. A "\n" inside a label splits it
	 * over two lines on the tile.
	 */
	private String[] text = null;

	private List<View> textList = null;

	private boolean flag = true;

	private LinearLayout mLLloading;

	private List<String> modelLists;
	
	private String replace;

	private int load;

	private void initView() {

		gridView = (GridView) findViewById(R.id.gridview);

		ib_next_step = (TextView) findViewById(R.id.ib_next_step);

		mLLloading = (LinearLayout) this.findViewById(R.id.ll_loading);

		text = new String[] { "金融服务", "信息\n服务/设备", "医药生物", "交通运输 ", "电子/电器",
				"交运设备", "采掘", "商业贸易", "房地产/建材", "轻工/纺织", "有色/黑色\n金属", "机械设备",
				"食品饮料", "餐饮旅游", "农林牧渔", "化工", "公用事业", "综合" };

		gridView.setAdapter(new MyBaseAdapter());

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The message is handled on the main thread after this click returns, so
				// handleMessage already sees the map as updated below.
				handler.sendEmptyMessage(1);

				// Tapping a selected tile restores its normal drawable and drops it from the map;
				// tapping an unselected one shows the selected drawable and stores its label.
				if (mSelectDataMap.containsKey(position)) {
					view.setBackgroundResource(mImageIds[position]);
					mSelectDataMap.remove(position);
				} else {
					view.setBackgroundResource(mImageIdBgs[position]);
					mSelectDataMap.put(position, text[position]);
				}

			}
		});

		ib_next_step.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// With nothing selected the click does nothing, which keeps loadData from running
				// on an empty map.
				if (mSelectDataMap.size() > 0) {
					ib_next_step.setEnabled(false);
					initData();					
				}
			}
		});

	}

	/**
	 * 跳转到当前activity
	 * 
	 * @param ctx
	 */
	public static void startAction(Context ctx) {
		Intent intent = new Intent(ctx, AttentionActivity.class);

		ctx.startActivity(intent);
	}

	/**
	 * Supplies one tile per label; getItem and getItemId both return the position, and the
	 * selection state is read from mSelectDataMap, not kept in the views.
	 */
	class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return text.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Inflates a new tile only when the grid offers no recycled view to reuse.
			if (convertView == null) {
				view = View.inflate(AttentionActivity.this,
						R.layout.gridview_item, null);
			} else {
				view = convertView;
			}

			TextView tv = (TextView) view.findViewById(R.id.tv);

			// The background is set on every call because a recycled view may still show another
			// position's selected or unselected state.
			view.setBackgroundResource(mSelectDataMap.containsKey(position)
					? mImageIdBgs[position] : mImageIds[position]);
			tv.setText(text[position]);

			return view;
		}

	}

	/**
	 * Unselected tile backgrounds, one per label, in label order.
	 */
	private Integer[] mImageIds = { R.drawable.gridview1, R.drawable.gridview2,
			R.drawable.gridview3, R.drawable.gridview4, R.drawable.gridview5,
			R.drawable.gridview6, R.drawable.gridview7, R.drawable.gridview8,
			R.drawable.gridview9, R.drawable.gridview10, R.drawable.gridview11,
			R.drawable.gridview12, R.drawable.gridview13,
			R.drawable.gridview14, R.drawable.gridview15,
			R.drawable.gridview16, R.drawable.gridview17, R.drawable.gridview18 };

	/**
	 * Selected tile backgrounds, indexed the same way as mImageIds.
	 */
	private Integer[] mImageIdBgs = { R.drawable.gridview_bg1,
			R.drawable.gridview_bg2, R.drawable.gridview_bg3,
			R.drawable.gridview_bg4, R.drawable.gridview_bg5,
			R.drawable.gridview_bg6, R.drawable.gridview_bg7,
			R.drawable.gridview_bg8, R.drawable.gridview_bg9,
			R.drawable.gridview_bg10, R.drawable.gridview_bg11,
			R.drawable.gridview_bg12, R.drawable.gridview_bg13,
			R.drawable.gridview_bg14, R.drawable.gridview_bg15,
			R.drawable.gridview_bg16, R.drawable.gridview_bg17,
			R.drawable.gridview_bg18, };

	private SharedPreferences sp;
	private String mobile;

	// 根据是否已选板块切换“下一步”文字颜色
	private Handler handler = new Handler() {

		// msg.what is ignored; every message just recolors the button white when at least one tile
		// is chosen and grey when none is.
		public void handleMessage(Message msg) {

			if (mSelectDataMap.size() > 0) {
				ib_next_step.setTextColor(getResources().getColor(
						R.color.white));
			} else {
				ib_next_step.setTextColor(getResources().getColor(
						R.color.attention_hui));
			}

		};

	};
}
