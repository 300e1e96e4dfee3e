/*
 * Shows a user's avatar full screen from the "img" extra and closes on a tap on either the image
 * or its container. The address goes through ImagePathUtils.formatImageUrlPath before loading. The
 * default icon stands in while the image loads, for an empty address, and on failure.
 */
package com.yc.ai.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.ImagePathUtils;

/**
 * 查看大头像：extras 中 "img" 为头像地址，点按任意处返回
 */
public class BigIconActivity extends Mine_BaseActivity implements View.OnClickListener {

	private ImageView iv_big_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.big_icon);
		iv_big_icon = (ImageView) findViewById(R.id.iv_big_icon);
		findViewById(R.id.rl_big_icon).setOnClickListener(this);
		iv_big_icon.setOnClickListener(this);

		String img = getIntent().getStringExtra("img");
		// Caches in memory and on disk, and decodes with integer subsampling in RGB_565, which
		// takes less memory per pixel than ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(img), iv_big_icon, options);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Both registered views lead here, so any tap ends the activity.
		finish();
	}
}
