package com.yc.ai.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yc.ai.R;

/**
 * 分享面板的页面版(对话框样式，贴在屏幕底部)：微信、朋友圈、QQ、QQ空间、新浪微博
 */
public class CustomShareBoardEx extends Activity implements View.OnClickListener {

	private String mTitle;
	private String mContent;
	private String mUrl;

	/**
	 * @param from 来源页面
	 * @param type 帖子类型
	 * @param cid 帖子id
	 * @param title 标题
	 * @param subject 内容
	 * @param num 分享次数
	 */
	public static Intent newIntent(Activity context, String from, String type, String cid, String title,
			String subject, int num) {
		Intent intent = new Intent(context, CustomShareBoardEx.class);
		intent.putExtra("from", from);
		intent.putExtra("type", type);
		intent.putExtra("cid", cid);
		intent.putExtra("title", title);
		intent.putExtra("subject", subject);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_share_board);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("title");
		mContent = intent.getStringExtra("subject");
		mUrl = CustomShareBoard.SHARE_URL + "?type=" + intent.getStringExtra("type") + "&cid="
				+ intent.getStringExtra("cid") + "&from=" + intent.getStringExtra("from");
		findViewById(R.id.common_share_weixin).setOnClickListener(this);
		findViewById(R.id.common_share_circle).setOnClickListener(this);
		findViewById(R.id.common_share_qq).setOnClickListener(this);
		findViewById(R.id.common_share_qzone).setOnClickListener(this);
		findViewById(R.id.common_share_sina).setOnClickListener(this);
		findViewById(R.id.common_share_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_share_weixin) {
			CustomShareBoard.share(this, SHARE_MEDIA.WEIXIN, mTitle, mContent, mUrl);
		} else if (id == R.id.common_share_circle) {
			CustomShareBoard.share(this, SHARE_MEDIA.WEIXIN_CIRCLE, mTitle, mContent, mUrl);
		} else if (id == R.id.common_share_qq) {
			CustomShareBoard.share(this, SHARE_MEDIA.QQ, mTitle, mContent, mUrl);
		} else if (id == R.id.common_share_qzone) {
			CustomShareBoard.share(this, SHARE_MEDIA.QZONE, mTitle, mContent, mUrl);
		} else if (id == R.id.common_share_sina) {
			CustomShareBoard.share(this, SHARE_MEDIA.SINA, mTitle, mContent, mUrl);
		}
		finish();
	}
}
