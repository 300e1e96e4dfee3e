package com.yc.ai.group.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 自定义View 用于显示声音大小
 */
public class GifMicVolumeRelativeLayout extends RelativeLayout {
	/**
	 * Unused in this class; updateVolume does not clamp its argument.
	 */
	private static final int MAX_VOLUME_SIZE = 6;

	private Context context;

	public GifMicVolumeRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public GifMicVolumeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public GifMicVolumeRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		onCreate();
	}

	private void onCreate() {
		initView();
	}

	private void initView() {
	}

	/**
	 * Shows the views tagged "mic_img1" up to "mic_img" + tag and hides the tagged views above it.
	 * A tag of 0 or less hides all of them; a tag beyond the views in the layout makes
	 * findViewWithTag return null and throws.
	 */
	public void updateVolume(int tag) {
		Log.d("tag", "tag===========更新音量==================" + tag);
		for (int i = 1; i <= tag; i++) {
			((ImageView) findViewWithTag("mic_img" + i)).setVisibility(View.VISIBLE);
		}
		View bar;
		for (int i = Math.max(tag, 0) + 1; (bar = findViewWithTag("mic_img" + i)) != null; i++) {
			bar.setVisibility(View.INVISIBLE);
		}
	}

}
