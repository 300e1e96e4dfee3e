/*
 * Holds one Matrix that maps the drawable onto the view. fitCenter resets it to the fit-and-center
 * scale whenever the drawable or the view size changes. The pinch, drag and double-tap handlers
 * post scales and translations onto it, then call checkBounds to re-center the image or pull its
 * edges back. Zoom stays between mBaseScale and MAX_SCALE times mBaseScale. A confirmed single tap
 * calls the dismiss callback if one is set.
 */
package com.yc.ai.topic.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 查看大图用的 ImageView：双指缩放、拖动、双击放大/还原，单击通知关闭
 */
public class MatrixImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix mMatrix = new Matrix();
	/** 适应屏幕时的缩放比例 */
	private float mBaseScale = 1f;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;
	private isDissMissCallBack mDissMissCallBack;

	public MatrixImageView(Context context) {
		this(context, null);
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mDissMissCallBack != null) {
					mDissMissCallBack.sendDissMiss();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1% margin absorbs float error, so an image at the fitted scale still counts
				// as not zoomed and gets the 2× zoom around the tap point.
				if (getCurrentScale() > mBaseScale * 1.01f) {
					fitCenter();
				} else {
					mMatrix.postScale(2f, 2f, e.getX(), e.getY());
					checkBounds();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mMatrix.postTranslate(-distanceX, -distanceY);
				checkBounds();
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float target = getCurrentScale() * factor;
				// Clamps the factor so the scale stays within mBaseScale to 4 × mBaseScale.
				// Example: base 0.5, current 1.8, factor 1.2 gives a target of 2.16, which exceeds
				// 2.0, so the factor becomes 2.0 / 1.8 ≈ 1.11.
				if (target < mBaseScale) {
					factor = mBaseScale / getCurrentScale();
				} else if (target > mBaseScale * MAX_SCALE) {
					factor = mBaseScale * MAX_SCALE / getCurrentScale();
				}
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				checkBounds();
				return true;
			}
		});
	}

	public void setDissMissCallBack(isDissMissCallBack callBack) {
		mDissMissCallBack = callBack;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event. The gesture detector is skipped during a pinch so
		// that fingers moving apart are not also read as a drag. Returning true keeps the rest of
		// the gesture coming to this view.
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	private float getCurrentScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 图片按比例缩放到控件内并居中 */
	private void fitCenter() {
		Drawable d = getDrawable();
		// Returns early until both the view and the drawable have real sizes. This also covers
		// calls made while ImageView's constructor runs, before mMatrix is assigned. onSizeChanged
		// repeats the fit once layout gives the view a size.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		float sx = (float) getWidth() / d.getIntrinsicWidth();
		float sy = (float) getHeight() / d.getIntrinsicHeight();
		// Example: view 1080×1920 and image 2000×1000 give sx 0.54 and sy 1.92, so the base scale
		// is 0.54. The image is drawn at 1080×540 and shifted down 690 to center it.
		mBaseScale = Math.min(sx, sy);
		mMatrix.reset();
		mMatrix.postScale(mBaseScale, mBaseScale);
		mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * mBaseScale) / 2,
				(getHeight() - d.getIntrinsicHeight() * mBaseScale) / 2);
		setImageMatrix(mMatrix);
	}

	/** 图片小于控件时居中，大于控件时不留空白 */
	private void checkBounds() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float dx = 0, dy = 0;
		// For each axis: an image smaller than the view is centered; otherwise a gap at the
		// leading edge is closed, or else a gap at the trailing edge. An image 1200 wide at left
		// 20 in a 1080-wide view moves by -20.
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	/**
	 * 单击图片时回调，用于关闭查看页
	 */
	public interface isDissMissCallBack {
		void sendDissMiss();
	}
}
