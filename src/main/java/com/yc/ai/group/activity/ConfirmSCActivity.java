/*
 * A confirmation screen that collects a line of text and hands it back through one of three static
 * callbacks. onCreate reads the extras, and which extras are present chooses both the title shown
 * and the callback fired on OK: a title or non-zero tid first, then a stock code and name, then a
 * vHash. Callers set the callbacks through sendCallBack, sendStockCallBack and sendZBJCallbacks
 * before starting the screen. If the matching callback is unset, OK just closes the screen.
 */
package com.yc.ai.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.mine.activity.Mine_SCActivity;

public class ConfirmSCActivity extends QZ_BaseActivity implements View.OnClickListener{
private TextView tv_title,tv_cancle,tv_ok;
private EditText et_content;
private Intent intent;
private  String code,name,vHash;
int tid;
private int istifiy,columId;
int types;
public  static String SEND_OK="ok";
   /**
    * These are static, so a registration stays in place across instances until a setter replaces
    * it.
    */
   public static SendOkCallBack callback;
   public static SendStockCallBack sCallback;
   public static SendZBJCallBack zbjCallbacks;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.qz_confirm_sc);
	initView();
	getDatas();
	AppManager.getAppManager().addActivity(this);
}
String content,title;
private void getDatas() {

	intent=getIntent();
	// Precondition: the starting intent carries an extras bundle, since every read below goes
	// through it.
	Bundle bundle = intent.getExtras();
	content = bundle.getString(Mine_SCActivity.SC_CONTENT_MARK);
	title=bundle.getString(Mine_SCActivity.SC_TITLE_MARK);
	types=bundle.getInt(Mine_SCActivity.SC_TYPES);
	code=bundle.getString(MineQZActivity.SEND_STOCK_CODE);
	name=bundle.getString(MineQZActivity.SEND_STOCK_NAME);
	tid=bundle.getInt(Mine_SCActivity.SC_CID_MARK);
	istifiy=bundle.getInt(Mine_SCActivity.SC_ISTIFY);
	columId=bundle.getInt(Mine_SCActivity.SC_CLOUMNID);
	vHash=bundle.getString(MineQZActivity.ZBJ_VHASH);
	// A non-empty title wins; otherwise name and code are shown joined with no separator, e.g.
	// name "AB" and code "600000" show "AB600000".
	if(!TextUtils.isEmpty(title)){
		tv_title.setText(title);
	}else if(!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(name)){
		tv_title.setText(name+code);
	}
	
}
private void initView() {
	tv_title =(TextView) findViewById(R.id.tv_title);
	et_content=(EditText) findViewById(R.id.et_content);
	tv_cancle =(TextView) findViewById(R.id.tv_cancle);
	tv_ok =(TextView) findViewById(R.id.tv_ok);
	tv_cancle.setOnClickListener(this);
	tv_ok.setOnClickListener(this);
	
	
}
@Override
public void onClick(View v) {
	NBSEventTrace.onClickEvent(v);
	switch (v.getId()) {
	case R.id.tv_cancle:
		finish();
		break;
	case R.id.tv_ok:
		String contents = et_content.getText().toString();
		// A post or question (a question has no title) goes back with its tid.
		if(!TextUtils.isEmpty(title)||tid!=0){
			if(callback!=null){
				callback.sendString(contents, title, content, types, tid, columId, istifiy);
			}
		}else if(!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(name)){
			// Reached only when title is empty and tid is 0; only the typed text goes back, not
			// the title or tid.
			if(sCallback!=null){
				sCallback.sendStockString(contents);
			}
		}else if(!TextUtils.isEmpty(vHash)&&!TextUtils.isEmpty(vHash)){
			if(zbjCallbacks!=null){
				zbjCallbacks.sendZBJStrings(contents);
			}
		}
		// finish runs whether or not a callback was set or any branch matched.
		finish();
		break;

	default:
		break;
	}
}
public interface SendOkCallBack{
	public void sendString(String content,String title,String articleContent,int types,int tid,int cloumId,int istifiy);
}
public interface SendStockCallBack{
	public void sendStockString(String content);
}
public interface SendZBJCallBack{
	public void sendZBJStrings(String content);
}
public static void sendCallBack(SendOkCallBack callback2) {
	callback=callback2;
	
}
public static void sendStockCallBack(SendStockCallBack callback2) {
	sCallback=callback2;
	
}

public static void sendZBJCallbacks(SendZBJCallBack callback2) {
	zbjCallbacks=callback2;

}
@Override
protected void onDestroy() {
	super.onDestroy();
	AppManager.getAppManager().finishActivity();	
}
}
