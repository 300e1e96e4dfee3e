/*
 * Supplies the left side-menu view with the current user's profile info. The constructor registers
 * with the event bus, builds the view and calls refresh. refresh first fills the view from cached
 * JSON, but only when it parses as OK and belongs to the current uid. It then always posts a
 * network request. A successful response fills the view and replaces the cache, while a failed
 * parse or request leaves the view unchanged.
 */
package com.yc.ai.mine.Controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.ResideMenu.MenuController;
import com.yc.ai.find.utils.HotPointDataManager;
import com.yc.ai.mine.bean.IntroductInfoEntity;
import com.yc.ai.mine.parser.IntroductParser;
import com.yc.ai.mine.view.IntroduceView;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class LeftMenuController extends MenuController implements
		IRequestCallback {
	
	private static final String tag="LeftMenuController";

	/**
	 * Returned by getView and filled by refresh(entity), so menu code sees updates in place.
	 */
	private IntroduceView mRootView;
	private Context mCtx;

	public LeftMenuController(Context ctx) {
		EventBus.getDefault().register(this);
		mRootView = new IntroduceView(ctx);
		// mCtx must be set before refresh below, which reads the cache through it.
		mCtx = ctx;
		
		LogUtils.d(tag, "LeftMenuController init");
		refresh();
	}

	@Override
	public void refresh() {
		LogUtils.d(tag, "refresh()");
		String ret= HotPointDataManager.getInduceInfo(mCtx);
		// With no cached JSON, parsing is skipped and only the network request is made.
		if(TextUtils.isEmpty(ret)){
			requestNewData();
		}else{
			// show the cached info if it belongs to the current user, then fetch fresh data
			RequestResult<IntroductInfoEntity> data = null;
			IntroductParser parser = new IntroductParser();
			try{
				// If parsing throws, data stays null, so the cached view is skipped but the
				// request at the end still runs.
				data = parser.parse(ret);
			}catch(AppException e){
				e.printStackTrace();
			}
			
			if(data != null && data.isOK()){
				IntroductInfoEntity entity =data.getData();
				// Cached info saved for a different uid is neither shown nor written to the
				// funding config.
				if (entity.getUid() == UILApplication.getInstance().getUid()) {
					refresh(data.getData());
					LogUtils.d(tag,"getFunding = "+ entity.getFunding() );
					AppConfig.setConfigIntInfo(mCtx,"funding",entity.getFunding());
				}
			}
			// Runs whether or not the cache was used, so the view is refreshed again from the
			// server.
			requestNewData();
		}
	}
	
	private void refresh(IntroductInfoEntity data) {
		mRootView.fillData(data);
	}

	@Override
	public View getView() {
		return mRootView;
	}

	@Override
	public void requestNewData() {
		URLs url =new URLs();
		url.setUrl("http://service.example/ucenter/userInfo");
		RequestParams params = new RequestParams();
		List<NameValuePair> mparams = new ArrayList<NameValuePair>();
		mparams.add(new BasicNameValuePair("uid",""+UILApplication.getInstance().getUid()));
		mparams.addAll(GenericDataManager.getCommonParams());
		params.addBodyParameter(mparams);
		url.setParams(params);
		// Request id 0; the response is parsed with IntroductParser and delivered back to this
		// object's callbacks.
		GenericDataManager.getInstance().post(mCtx, 0,url,new IntroductParser(), this);
	}
	@Override
	public void onRequestStart(int requestId) {
		
	}

	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> result) {
		Log.d("LeftMenuController", "json result");
		if(result.isOK()){
			@SuppressWarnings("unchecked")
			RequestResult<IntroductInfoEntity> data = (RequestResult<IntroductInfoEntity>) result;
			IntroductInfoEntity entity =data.getData();
			refresh(entity);
			// The raw JSON is stored so the next refresh() can re-parse it and show it before the
			// request returns.
			HotPointDataManager.saveInduceInfo(mCtx, result.getResultJson());
		}
		
	}

	@Override
	public void onRequestError(int requestId, AppException ex) {
		
	}
	
	@Subscriber(mode = ThreadMode.MAIN,tag=EventBusTagConstant.LOGIN_SERVER_SUCC)
	private void onLoginSucc(UserEntity info) {
	}
	
	@Subscriber(mode = ThreadMode.MAIN,tag="12")
	private void onImageUpdate(UserEntity user){
	}

}
