/*
 * Shows a guide image in a dialog that only a touch can close. The constructor inflates the
 * layout, decodes the image from a resource into a bitmap it keeps, and sets itself as the
 * layout's touch listener. Back and outside taps are turned off, so the first touch on the layout
 * is the only way out. That touch dismisses the dialog, reports the form type to
 * TeachingLayerUtils, and recycles the bitmap.
 */
package com.yc.ai.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.yc.ai.R;
import com.yc.ai.common.utils.ImageUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.TeachingLayerUtils;

/**新功能引导图 */
public class TeachingLayerDialog extends Dialog implements View.OnTouchListener{

	/**
	 * Form type passed in at construction and reported back when the guide is touched.
	 */
	private int mFormType;
	private static final String tag = "TeachingLayerDialog";
	private ImageView mImageView;
	private Bitmap mBitmap;

	public TeachingLayerDialog(Context context, int formType,int bgResId) {
		super(context, R.style.teach_layout_Theme_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View teachingView= inflater.inflate(R.layout.teach_layout, null);
		mBitmap = 	ImageUtils.readBitMap(context, bgResId);
		mImageView = (ImageView)teachingView.findViewById(R.id.teach_image);
		mImageView.setImageBitmap(mBitmap);
		teachingView.setOnTouchListener(this);

		setContentView(teachingView);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		mFormType = formType;

	}
	
	/**
	 * Dismissal and the report come before cleanup. The drawable is detached from the image view
	 * before recycle() so the view never holds a recycled bitmap. The isRecycled() check means a
	 * second touch event does nothing to the bitmap.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.dismiss();

		TeachingLayerUtils.notifyAlreadyEntry(mFormType);

		if(mBitmap!=null && !mBitmap.isRecycled()){
			if(mImageView!=null){
				Drawable d = mImageView.getDrawable();
				if(d!=null){
					d.setCallback(null);
				}
				mImageView.setImageDrawable(null);
				mImageView.setBackgroundDrawable(null);
				mImageView.setImageBitmap(null);
			}
			mBitmap.recycle();
			LogUtils.d(tag, "bitmap recycle");
		}
		return false;
	}

}
