/*
 * Lets the user pick a city. Names and pinyin from a raw resource are read into cityList, sorted
 * with CityComparator, and indexed by first pinyin letter in mFirstCharPosMap. CityAdapter shows a
 * letter header on the first row of each letter, and the side bar reports letters to
 * LetterChangedListener. commitCityToService posts the chosen city with the user's uid and token;
 * on success it updates the stored user, broadcasts it, and returns the name as "city".
 */
package com.yc.ai.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.sortlistview.SideBar;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.mine.bean.CityModel;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.utils.CityComparator;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.UserInfoCacheManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 选择所在城市：城市按拼音首字母排序，右侧字母栏快速定位；选中后提交给服务器并返回城市名（"city"）
 */
public class CityActivity extends Mine_BaseActivity {

	/**
	 * Supplies the uid sent along with the chosen city.
	 */
	UILApplication mApp;
	ListView mCityLit;
	/** 城市列表，元素为 CityModel，顺序与列表行一致 */
	List<CityModel> cityList = new ArrayList<CityModel>();
	/** 首字母 → 该字母第一个城市所在的行 */
	Map<Character, Integer> mFirstCharPosMap = new HashMap<Character, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city);
		mApp = (UILApplication) getApplicationContext();
		ImageButton ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
		ib_return_back.setOnClickListener(new BackClickListener(this));
		mCityLit = (ListView) findViewById(R.id.lv_city);
		SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) findViewById(R.id.tv_letter_dialog));
		sideBar.setOnTouchingLetterChangedListener(new LetterChangedListener(this));

		// Cities must be read and indexed before the adapter is set, since getView reads both the
		// list and the letter map.
		readCities();
		mCityLit.setAdapter(new CityAdapter());
		mCityLit.setOnItemClickListener(new CityItemClickListener(this));
	}

	/**
	 * 读 raw/china_city_name：每行“城市名,拼音”
	 */
	private void readCities() {
		// A line is kept only if it has at least two comma-separated fields and a non-empty second
		// one. For example, "a,xyz" gives name "a" and pinyin "XYZ", and a line without a comma is
		// skipped.
		cityList.clear();
		InputStream in = getResources().openRawResource(R.raw.china_city_name);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Fields after the second are ignored.
				String[] parts = line.trim().split(",");
				if (parts.length < 2 || TextUtils.isEmpty(parts[1])) {
					continue;
				}
				CityModel model = new CityModel();
				model.setName(parts[0].trim());
				// Upper-casing means the letter map and headers get one key per letter, whatever
				// case the file uses.
				model.setPinyin(parts[1].trim().toUpperCase());
				cityList.add(model);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		// Sorting must come before indexing, because the map stores positions in the sorted list.
		Collections.sort(cityList, new CityComparator());
		mFirstCharPosMap.clear();
		// Only the first position of each letter is stored. For example, sorted pinyins starting
		// A, A, B give A→0 and B→2.
		for (int i = 0; i < cityList.size(); i++) {
			Character ch = cityList.get(i).getPinyin().charAt(0);
			if (!mFirstCharPosMap.containsKey(ch)) {
				mFirstCharPosMap.put(ch, i);
			}
		}
	}

	/**
	 * 提交所选城市；成功后更新本地用户信息，把城市名带回上一页
	 */
	void commitCityToService(final String city) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		JSONObject obj = new JSONObject();
		try {
			// The uid is sent as a string.
			obj.put("uid", Integer.toString(mApp.getUid()));
			obj.put("area", city);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		values.add(new BasicNameValuePair("params", NBSJSONObjectInstrumentation.toString(obj)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://mm.example/usercenter/editMyArea", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							BaseRes res = JsonUtil.getJson(BaseRes.class, responseInfo.result);
							if (res != null && "100".equals(res.getCode())) {
								CustomToast.showToast(res.getMsg());
								UserEntity userInfo = UILApplication.getInstance().getUserInfo();
								userInfo.setArea(city);
								userInfo.save(CityActivity.this);
								// Saved and cached before readUserInfo, so the user object posted
								// next is fetched after the reload.
								UserInfoCacheManager.writeUserInfo(CityActivity.this, userInfo);
								UILApplication.getInstance().readUserInfo();
								EventBus.getDefault().post(UILApplication.getInstance().getUserInfo(), "12");
								Intent intent = new Intent();
								intent.putExtra("city", city);
								setResult(RESULT_OK, intent);
								finish();
							} else if (res != null) {
								if ("102".equals(res.getCode())) {
									// getInstance is called before tryLogin, and its return value
									// is not used here.
									ReLogin.getInstance(getApplicationContext());
									ReLogin.tryLogin(CityActivity.this);
								}
								CustomToast.showToast(res.getMsg());
							}
						} catch (HttpException e) {
							e.printStackTrace();
							CustomToast.showToast("保存没成功，请重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CustomToast.showToast("保存没成功，请重试");
					}
				});
	}

	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so visibility is set in both branches; otherwise a recycled header
			// row would keep its letter.
			if (convertView == null) {
				convertView = View.inflate(CityActivity.this, R.layout.city_item, null);
			}
			TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_city_letter);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
			CityModel model = cityList.get(position);
			Character ch = model.getPinyin().charAt(0);
			Integer first = mFirstCharPosMap.get(ch);
			// A header appears only on the first row of a letter; with A→0, row 1 starting with A
			// hides its letter.
			if (first != null && first == position) {
				tvLetter.setVisibility(View.VISIBLE);
				tvLetter.setText(String.valueOf(ch));
			} else {
				tvLetter.setVisibility(View.GONE);
			}
			tvName.setText(model.getName());
			return convertView;
		}
	}
}
