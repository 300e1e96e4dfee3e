/*
 * Shows the signed-in user's influence rank and score, plus a leaderboard of up to five entries
 * drawn as bars. onCreate looks up the views in initView, then, if the network check passes,
 * onLoadingData posts the uid and session token and parses the reply. A success reply reveals the
 * header and leaderboard panels and hands the list to setViewToData. setViewToData shows one row
 * per entry and calls addData1, addData2 and so on in order. Bar sizing depends on shared fields:
 * effect1 holds the first entry's score, and addData2 copies the first bar's height into
 * maxHeight, so later rows scale against both.
 */
package com.yc.ai.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.jonres.MineYXLList;
import com.yc.ai.mine.jonres.MineYXLResult;
import com.yc.ai.mine.jsonreq.MineYXL;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 个人中心_我的影响力
 *
 */

public class Mine_YXLActivity extends Mine_BaseActivity implements View.OnClickListener{

	
	protected static final String TAG = "Mine_YXLActivity";
	/**
	 * Avatar views for leaderboard positions one to five; the unsuffixed field is position one,
	 * and the _f, _s, _t and _e suffixes follow in that order, as they do in the view groups
	 * below.
	 */
	private CircleImageView icons,icons_f,icons_s,icons_t,icons_e;//1-5名
	private TextView showValues,showValues_f,showValues_s,showValues_t,showValues_e;
	private TextView effect,effect_f,effect_s,effect_t,effect_e;
	
	private TextView uname,uname_f,uname_s,uname_t,uname_e;
	/**
	 * Bar views whose layout height is set from each entry's score relative to the first entry's
	 * score.
	 */
	private View     maxValues,maxValues_f,maxValues_s,maxValues_t,maxValues_e;
	
	private ImageButton ib_return;
	private TextView tv_phValues,tv_yxl_values,tv_help;
	private UILApplication mApp;
	private Intent intent;
	public static final int HEIGHT=500;
	public static final int WIDTH=500;
	/**
	 * Entries from the last success reply; addData1 to addData5 read indexes 0 to 4 from this
	 * field.
	 */
	private List<MineYXLList> datas;
	
	/**
	 * Progress indicator, shown while a request is in flight and hidden once a reply with any code
	 * arrives.
	 */
	private View v;
	
	/**
	 * Score of the first entry, set in setViewToData before any addData call and used as the
	 * denominator of every bar ratio.
	 */
	private int effect1;
	
	private View view;
	
	/**
	 * Pixel height of the first bar, copied in addData2 and reused by addData3 to addData5, so
	 * those must run after addData2.
	 */
	private int maxHeight;
	
	private RelativeLayout rl_phb;
	private LinearLayout ll_yxl_values;
	private LinearLayout ll_tv_yxl;
	
	
	/**
	 * initView has to run before onLoadingData, which shows the progress view that initView looks
	 * up. When offline, only a toast is shown and no request is sent.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_yxl);
		datas =new ArrayList<MineYXLList>();
		
		initView();
		mApp =(UILApplication) getApplicationContext();
		if(!NetWorkUtils.checkNet(Mine_YXLActivity.this)){
			CustomToast.showToast(R.string.close_net_connect);
		}else{
			onLoadingData(mApp.getUid());
		}
		
		
	}
	
	
	/**
	 * 请求数据
	 * @param uid
	 */
	private void onLoadingData(int uid) {
		
		// Shown again here after initView hid it.
		v.setVisibility(View.VISIBLE);
		HttpUtils utils =new HttpUtils();
		RequestParams params =new RequestParams();
		List<NameValuePair> values =new ArrayList<NameValuePair>();
		// The request body carries the JSON form of MineYXL, holding only the uid as a string, in
		// the params field next to tokenMark and token.
		MineYXL yxl =new MineYXL();
		yxl.setUid(Integer.toString(uid));
		try {
			String para = JsonUtil.getString(yxl);
			values.add(new BasicNameValuePair("params", para));
			// Appending an empty string sends tokenMark as text whatever its type.
			values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
			values.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken()));
			params.addBodyParameter(values);
			utils.send(HttpRequest.HttpMethod.POST, "https://app.example/usercenter/myEffect", params,new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					if(!TextUtils.isEmpty(result)){
						MineYXLResult results;
						try {
							results = JsonUtil.getJson(MineYXLResult.class,result);
							if(results!=null){
								// Only code 100 fills the screen; any other code just hides the
								// spinner, and the panels stay hidden as initView left them.
								if(results.getCode().equals("100")){
									v.setVisibility(View.GONE);
									ll_tv_yxl.setVisibility(View.VISIBLE);
									rl_phb.setVisibility(View.VISIBLE);
									tv_phValues.setText(Integer.toString(results.getMy_rank()));
									tv_yxl_values.setText(Integer.toString(results.getMy_effect()));
									// Replaces the field so the addData methods read this list
									// instead of the empty one made in onCreate.
									datas =results.getData();
									if(datas!=null && datas.size()>0){
										setViewToData(datas);
									}
								}else{
									v.setVisibility(View.GONE);
									
								}
							}
						} catch (HttpException e) {
							
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// A transport failure only shows a toast.
					CustomToast.showToast("网络在开小差，检查后再试吧");
				}
			});
		} catch (HttpException e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * 数据赋值
	 * @param datas
	 */
	private void setViewToData(List<MineYXLList> datas) {
		// effect1 is read from index 0 before the size checks, so the caller must pass a non-empty
		// list, which onSuccess ensures. Rows are revealed by count: with three entries yxl_r1 to
		// yxl_r3 show and addData1 to addData3 fill them; a size above five matches no branch, and
		// no row is revealed.
		ll_yxl_values.setVisibility(View.VISIBLE);
		effect1=datas.get(0).getEffect();
		if(datas.size()==0){
			yxl_r1.setVisibility(View.GONE);
			yxl_r2.setVisibility(View.GONE);
			yxl_r3.setVisibility(View.GONE);
			yxl_r4.setVisibility(View.GONE);
			yxl_r5.setVisibility(View.GONE);
		}else if(datas.size()==1){
			yxl_r1.setVisibility(View.VISIBLE);
			addData1();
		}else if(datas.size()==2){
			yxl_r1.setVisibility(View.VISIBLE);
			yxl_r2.setVisibility(View.VISIBLE);
			addData1();
			addData2();
		}else if(datas.size()==3){
			yxl_r1.setVisibility(View.VISIBLE);
			yxl_r2.setVisibility(View.VISIBLE);
			yxl_r3.setVisibility(View.VISIBLE);
			addData1();
			addData2();
			addData3();
		}else if(datas.size()==4){
			yxl_r1.setVisibility(View.VISIBLE);
			yxl_r2.setVisibility(View.VISIBLE);
			yxl_r3.setVisibility(View.VISIBLE);
			yxl_r4.setVisibility(View.VISIBLE);
			addData1();
			addData2();
			addData3();
			addData4();
		}else if(datas.size()==5){
			yxl_r1.setVisibility(View.VISIBLE);
			yxl_r2.setVisibility(View.VISIBLE);
			yxl_r3.setVisibility(View.VISIBLE);
			yxl_r4.setVisibility(View.VISIBLE);
			yxl_r5.setVisibility(View.VISIBLE);
			addData1();
			addData2();
			addData3();
			addData4();
			addData5();
		}
		
	}


	/**
	 * 初始化View组件
	 */
	private void initView() {
		// The header and leaderboard panels start hidden and are revealed only by a code 100
		// reply.
		ll_tv_yxl=(LinearLayout) findViewById(R.id.ll_tv_yxl);
		rl_phb=(RelativeLayout) findViewById(R.id.rl_phb);
		ll_yxl_values=(LinearLayout) findViewById(R.id.ll_yxl_values);
		ll_tv_yxl.setVisibility(View.GONE);
		rl_phb.setVisibility(View.GONE);
		
		yxl_r1 =(RelativeLayout) findViewById(R.id.yxl_r1);
		yxl_r2 =(RelativeLayout) findViewById(R.id.yxl_r2);
		yxl_r3 =(RelativeLayout) findViewById(R.id.yxl_r3);
		yxl_r4 =(RelativeLayout) findViewById(R.id.yxl_r4);
		yxl_r5 =(RelativeLayout) findViewById(R.id.yxl_r5);
		
		
		ib_return =(ImageButton) findViewById(R.id.ib_return_back);
		tv_help   =(TextView ) findViewById(R.id.tv_help);
		
		tv_yxl_values =(TextView) findViewById(R.id.tv_yxl_values);
		tv_phValues =(TextView)findViewById(R.id.tv_pmvalues);
		
		
		//第一名
		icons =(CircleImageView)findViewById(R.id.iv_icons);
		uname =(TextView) findViewById(R.id.username);
		maxValues =findViewById(R.id.maxValues);
		showValues =(TextView) findViewById(R.id.showValues);
		effect =(TextView) findViewById(R.id.effect);
		//第二名
		icons_f =(CircleImageView)findViewById(R.id.iv_icons_f);
		uname_f =(TextView) findViewById(R.id.username_f);
		maxValues_f =findViewById(R.id.maxValues_f);
		showValues_f =(TextView) findViewById(R.id.showValues_f);
		effect_f =(TextView) findViewById(R.id.effect_f);
		//第三名
		icons_s =(CircleImageView)findViewById(R.id.iv_icons_s);
		uname_s =(TextView) findViewById(R.id.username_s);
		maxValues_s =findViewById(R.id.maxValues_s);
		showValues_s =(TextView) findViewById(R.id.showValues_s);
		effect_s =(TextView) findViewById(R.id.effect_s);
		//第四名
		icons_t =(CircleImageView)findViewById(R.id.iv_icons_t);
		uname_t =(TextView) findViewById(R.id.username_t);
		maxValues_t =findViewById(R.id.maxValues_t);
		showValues_t =(TextView) findViewById(R.id.showValues_t);
		effect_t =(TextView) findViewById(R.id.effect_t);
		//第五名
		icons_e =(CircleImageView)findViewById(R.id.iv_icons_e);
		uname_e =(TextView) findViewById(R.id.username_e);
		maxValues_e =findViewById(R.id.maxValues_e);
		showValues_e =(TextView) findViewById(R.id.showValues_e);
		effect_e =(TextView) findViewById(R.id.effect_e);
		
		// The progress view starts hidden; onLoadingData shows it.
		v=findViewById(R.id.pb_wait_select_result);
		v.setVisibility(View.GONE);
		
		ib_return.setOnClickListener(this);
		tv_help.setOnClickListener(this);
		

		
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.ib_return_back:
			Mine_YXLActivity.this.finish();
			break;
		case R.id.tv_help:
			intent =new Intent(getApplicationContext(),Mine_YXL_HelpActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	/**
	 * Row containers for positions one to five, made visible by setViewToData according to the
	 * list size.
	 */
	RelativeLayout yxl_r1,yxl_r2,yxl_r3,yxl_r4,yxl_r5;
	
	/**
	 * 添加第一名数据
	 */
	public void addData1(){
		// Position one gets no bar sizing; its bar keeps its layout height, which addData2 takes
		// as full scale.
		String uName =datas.get(0).getUname();
		int effect  =datas.get(0).getEffect();
		int rank    =datas.get(0).getRank();
		String images =datas.get(0).getImg();
		
		if(!TextUtils.isEmpty(images)){
			ImageLoader.getInstance().displayImage(images, icons);
		}else{
			// With an empty image URL, the default icon is set as the background instead.
			icons.setBackgroundResource(R.drawable.default_icon);
		}
		
		// The rank, not the score, goes into the effect view.
		this.effect .setText(Integer.toString(rank));
		// A zero score leaves the score text as laid out.
		if(effect!=0){
			showValues.setText(Integer.toString(effect));
		}
		if(!TextUtils.isEmpty(uName)){
			// Names longer than three characters are cut to three plus an ellipsis; for example
			// "abcdef" becomes "abc...".
			if(uName.length()>3){
				String subName =uName.substring(0, 3);
				uname.setText(subName+"...");
			}else{
				uname.setText(uName);
			}
		}
		
	}
	/**
	 * 添加第二名
	 */
	public void addData2(){
		String unamef =datas.get(1).getUname();//获取用户名
		
		if(!TextUtils.isEmpty(unamef)){
			
			if(unamef.length()>3){
				String subuame =unamef.substring(0, 3);
				uname_f.setText(subuame+"...");
			}else{
				uname_f.setText(unamef);
			}
		}
		
		String image =datas.get(1).getImg();
		if(!TextUtils.isEmpty(image)){
			ImageLoader.getInstance().displayImage(image, icons_f);
		}else{
			icons_f.setBackgroundResource(R.drawable.default_icon);
		}
		int effects =datas.get(1).getEffect();
		showValues_f.setText(Integer.toString(effects));
		int ranks =datas.get(1).getRank();
		// Ratio to the top score; for example, 80 against 200 gives 0.4, and with a 300-pixel
		// first bar this bar becomes (int)(300*0.4) = 120.
		double height =(effects*1.0/effect1);
		
		
		// Stored so that addData3 to addData5 reuse the same full-scale height.
		maxHeight = maxValues .getLayoutParams().height;
		
		ViewGroup.LayoutParams params =maxValues_f.getLayoutParams();
		// The cast truncates, so 120.9 becomes 120.
		params.height=(int)(maxHeight*height);
		
		effect_f.setText(Integer.toString(ranks));
		
	}
	/**
	 * 添加第三名
	 */
	public void addData3(){
		String unames =datas.get(2).getUname();//获取用户名
		
		if(!TextUtils.isEmpty(unames)){
			
			if(unames.length()>3){
				String subuame =unames.substring(0, 3);
				uname_s.setText(subuame+"...");
			}else{
				uname_s.setText(unames);
			}
		}
		String imagese =datas.get(2).getImg();
		if(!TextUtils.isEmpty(imagese)){
			ImageLoader.getInstance().displayImage(imagese, icons_s);
		}else{
			icons_s.setBackgroundResource(R.drawable.default_icon);
		}
		int rankes =datas.get(2).getRank();
		effect_s.setText(Integer.toString(rankes));
		
		//按第一名的影响力比例计算柱高
		int effectes =datas.get(2).getEffect();
		// Uses the maxHeight stored by addData2.
		double heights =(effectes*1.0/effect1);
		ViewGroup.LayoutParams parame =maxValues_s.getLayoutParams();
		parame.height=(int)(maxHeight*heights);
		
		showValues_s.setText(Integer.toString(effectes));
		
	}
	/**
	 * 添加第四名
	 */
	public void addData4(){
		String unames_t =datas.get(3).getUname();//获取用户名
		
		if(!TextUtils.isEmpty(unames_t)){
			
			if(unames_t.length()>3){
				String subuame =unames_t.substring(0, 3);
				uname_t.setText(subuame+"...");
			}else{
				uname_t.setText(unames_t);
			}
		}
		
		String imagese_t =datas.get(3).getImg();
		if(!TextUtils.isEmpty(imagese_t)){
			ImageLoader.getInstance().displayImage(imagese_t, icons_t);
		}else{
			icons_t.setBackgroundResource(R.drawable.default_icon);
		}
		int rankes_t =datas.get(3).getRank();
		effect_t.setText(Integer.toString(rankes_t));
		//按第一名的影响力比例计算柱高
		int effectes_t =datas.get(3).getEffect();
		// Same scaling as position two, against effect1 and maxHeight.
		double heights_t =(effectes_t*1.0/effect1);
		ViewGroup.LayoutParams parame_t =maxValues_t.getLayoutParams();
		parame_t.height=(int)(maxHeight*heights_t);
		
		showValues_t.setText(Integer.toString(effectes_t));
		
	}

	/**
	 * 添加第五名
	 */
	public void addData5(){
		String unames_f =datas.get(4).getUname();//获取用户名
		
		if(!TextUtils.isEmpty(unames_f)){
			
			if(unames_f.length()>3){
				String subuame =unames_f.substring(0, 3);
				uname_e.setText(subuame+"...");
			}else{
				uname_e.setText(unames_f);
			}
		}
		String imagese_f =datas.get(4).getImg();
		if(!TextUtils.isEmpty(imagese_f)){
			ImageLoader.getInstance().displayImage(imagese_f, icons_e);
		}else{
			icons_e.setBackgroundResource(R.drawable.default_icon);
		}
		int rankes_f =datas.get(4).getRank();
		effect_e.setText(Integer.toString(rankes_f));
		//按第一名的影响力比例计算柱高
		int effectes_f =datas.get(4).getEffect();
		// Same scaling as position two; a score equal to effect1 gives a bar as tall as the first.
		double heights_f =(effectes_f*1.0/effect1);
		ViewGroup.LayoutParams parame_f =maxValues_e.getLayoutParams();
		parame_f.height=(int)(maxHeight*heights_f);
		
		showValues_e.setText(Integer.toString(effectes_f));
		
		
	}
	
	
}
