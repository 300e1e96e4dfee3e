/*
 * Shows a share panel for a live room or course and posts the share through the static controller
 * in UIHelper. startAction packs the name, viewer count, minutes live and share URL into extras.
 * onCreate builds the title, body text and URL from them and wires six buttons. Each platform
 * button fills a matching share-content object and passes it to share, whose callback toasts the
 * result and closes the screen. The cancel button closes it at once.
 */
package com.yc.ai.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.CustomToast;

/**
 * 分享直播间或课程：微信、朋友圈、QQ、QQ空间、新浪微博
 */
public class VideoShareActivity extends CommandBaseActivity implements View.OnClickListener {

	/**
	 * Extra keys shared by startAction and onCreate; both must use the same constants.
	 */
	private static final String EXTRA_NAME = "name";
	private static final String EXTRA_NUM = "num";
	private static final String EXTRA_TIME = "time";
	private static final String EXTRA_URL = "shareurl";

	private String mTitle;
	private String mContent;
	private String mUrl;

	/**
	 * @param name 直播间或课程名称
	 * @param hash 直播间或课程hash
	 * @param num 在线或看过的人数
	 * @param time 已开播分钟数，课程为空
	 * @param image 图片
	 * @param shareUrl 分享地址
	 */
	public static void startAction(Context context, String name, String hash, String num, String time,
			String image, String shareUrl) {
		Intent intent = new Intent(context, VideoShareActivity.class);
		intent.putExtra(EXTRA_NAME, name);
		intent.putExtra(EXTRA_NUM, num);
		intent.putExtra(EXTRA_TIME, time);
		intent.putExtra(EXTRA_URL, shareUrl);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live_video_share);
		Intent intent = getIntent();
		mTitle = intent.getStringExtra(EXTRA_NAME);
		String time = intent.getStringExtra(EXTRA_TIME);
		// Example: name "A", num "120" and time "15" give "A，120人在看，已开播15分钟". With an empty or
		// missing time, as for a course, the minutes part is dropped. A missing num appears as the
		// text null.
		mContent = mTitle + "，" + intent.getStringExtra(EXTRA_NUM) + "人在看"
				+ (TextUtils.isEmpty(time) ? "" : "，已开播" + time + "分钟");
		mUrl = intent.getStringExtra(EXTRA_URL);
		((TextView) findViewById(R.id.live_share_content)).setText(mContent);
		findViewById(R.id.video_hq_share_winxin).setOnClickListener(this);
		findViewById(R.id.video_hq_share_friend).setOnClickListener(this);
		findViewById(R.id.video_hq_share_qq).setOnClickListener(this);
		findViewById(R.id.live_share_qzone).setOnClickListener(this);
		findViewById(R.id.video_hq_share_sina).setOnClickListener(this);
		findViewById(R.id.live_share_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Records the click for monitoring before the switch, so every button press is counted.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.video_hq_share_winxin:
			share(SHARE_MEDIA.WEIXIN, new WeiXinShareContent());
			break;
		case R.id.video_hq_share_friend:
			share(SHARE_MEDIA.WEIXIN_CIRCLE, new CircleShareContent());
			break;
		case R.id.video_hq_share_qq:
			share(SHARE_MEDIA.QQ, new QQShareContent());
			break;
		case R.id.live_share_qzone:
			share(SHARE_MEDIA.QZONE, new QZoneShareContent());
			break;
		case R.id.video_hq_share_sina:
			share(SHARE_MEDIA.SINA, new SinaShareContent());
			break;
		// Only the cancel button reaches here, since it is the one other view given this listener.
		default:
			finish();
			break;
		}
	}

	/**
	 * 交给友盟分享，结果用Toast提示后关闭
	 */
	private void share(SHARE_MEDIA platform, BaseShareContent shareContent) {
		shareContent.setTitle(mTitle);
		shareContent.setShareContent(mContent);
		shareContent.setTargetUrl(mUrl);
		// The controller is a static field in UIHelper, so the content set here replaces any
		// earlier content; setting and posting must run back to back.
		UIHelper.mController.setShareMedia(shareContent);
		UIHelper.mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Any code other than ST_CODE_SUCCESSED is shown as failure, and the screen closes
				// in both cases.
				CustomToast.showToast(eCode == StatusCode.ST_CODE_SUCCESSED ? "分享成功" : "分享失败");
				finish();
			}
		});
	}
}
