package com.yc.ai.common.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.media.BaseShareContent;
import com.yc.ai.R;
import com.yc.ai.common.app.UIHelper;

/**
 * 底部弹出的分享面板：微信、朋友圈、QQ、QQ空间、新浪微博
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	/** 帖子分享页地址 */
	static final String SHARE_URL = "http://mm.app.example/share/index";

	private final Activity mActivity;
	private final String mTitle;
	private final String mContent;
	private final String mUrl;

	/**
	 * 分享应用
	 */
	public CustomShareBoard(Activity activity) {
		this(activity, "0", "", activity.getString(R.string.app_name), activity.getString(R.string.app_name), "", 0);
	}

	/**
	 * 分享一条帖子
	 * @param type 帖子类型
	 * @param cid 帖子id
	 * @param title 标题
	 * @param subject 内容
	 * @param from 来源页面
	 * @param num 分享次数
	 */
	public CustomShareBoard(Activity activity, String type, String cid, String title, String subject, String from,
			int num) {
		super(activity);
		mActivity = activity;
		mTitle = title;
		mContent = subject;
		mUrl = SHARE_URL + "?type=" + type + "&cid=" + cid + "&from=" + from;
		View view = LayoutInflater.from(activity).inflate(R.layout.common_share_board, null);
		view.findViewById(R.id.common_share_weixin).setOnClickListener(this);
		view.findViewById(R.id.common_share_circle).setOnClickListener(this);
		view.findViewById(R.id.common_share_qq).setOnClickListener(this);
		view.findViewById(R.id.common_share_qzone).setOnClickListener(this);
		view.findViewById(R.id.common_share_sina).setOnClickListener(this);
		view.findViewById(R.id.common_share_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_share_weixin) {
			share(mActivity, SHARE_MEDIA.WEIXIN, mTitle, mContent, mUrl);
		} else if (id == R.id.common_share_circle) {
			share(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, mTitle, mContent, mUrl);
		} else if (id == R.id.common_share_qq) {
			share(mActivity, SHARE_MEDIA.QQ, mTitle, mContent, mUrl);
		} else if (id == R.id.common_share_qzone) {
			share(mActivity, SHARE_MEDIA.QZONE, mTitle, mContent, mUrl);
		} else if (id == R.id.common_share_sina) {
			share(mActivity, SHARE_MEDIA.SINA, mTitle, mContent, mUrl);
		}
		dismiss();
	}

	/**
	 * 把内容交给友盟分享，结果用Toast提示
	 */
	static void share(final Activity activity, SHARE_MEDIA platform, String title, String content, String url) {
		BaseShareContent shareContent;
		switch (platform) {
		case WEIXIN:
			shareContent = new WeiXinShareContent();
			break;
		case WEIXIN_CIRCLE:
			shareContent = new CircleShareContent();
			break;
		case QQ:
			shareContent = new QQShareContent();
			break;
		case QZONE:
			shareContent = new QZoneShareContent();
			break;
		default:
			shareContent = new SinaShareContent();
			break;
		}
		shareContent.setTitle(title);
		shareContent.setShareContent(content);
		shareContent.setTargetUrl(url);
		UIHelper.mController.setShareMedia(shareContent);
		UIHelper.mController.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				CustomToast.showToast(eCode == StatusCode.ST_CODE_SUCCESSED ? "分享成功" : "分享失败");
			}
		});
	}
}
