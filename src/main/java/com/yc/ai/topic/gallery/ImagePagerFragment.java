/*
 * Shows one image in a zoomable MatrixImageView inside a pager. newInstance stores the URL in the
 * fragment arguments, and onCreate reads it back. onCreateView builds the views and
 * onActivityCreated starts the load, so mImageUrl and both views are set before loading begins.
 */
package com.yc.ai.topic.gallery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yc.ai.R;
import com.yc.ai.topic.widget.MatrixImageView;

/**
 * 查看大图中的一页：加载一张图片，可缩放，单击关闭
 */
public class ImagePagerFragment extends Fragment {

	private String mImageUrl;
	private MatrixImageView mImageView;
	private ProgressBar progressBar;

	public static ImagePagerFragment newInstance(String imageUrl) {
		ImagePagerFragment f = new ImagePagerFragment();
		Bundle args = new Bundle();
		// Kept in the arguments rather than only a field, so the framework restores it when it
		// recreates the fragment.
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the URL is null, and the loader then shows default_icon through
		// showImageForEmptyUri.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.topic_image_pager_item, container, false);
		mImageView = (MatrixImageView) v.findViewById(R.id.topic_image_pager_img);
		// The image view gets a dismiss callback built around this fragment.
		mImageView.setDissMissCallBack(new ImagePagerFragmentDismissCallback(this));
		progressBar = (ProgressBar) v.findViewById(R.id.topic_image_pager_loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Caching in memory and on disk lets a revisited page reuse the image; RGB_565 uses 2
		// bytes per pixel instead of 4, halving memory for large photos at the cost of
		// transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The spinner is hidden again on both failure and completion.
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}

}
