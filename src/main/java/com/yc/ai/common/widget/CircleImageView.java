/*
 * Draws the drawable as a centered circle whose diameter is the view's smaller side,
 * center-cropped through a BitmapShader, with an optional white stroke inside the edge. Non-bitmap
 * drawables are rendered into a new ARGB_8888 bitmap on every draw. The setters invalidate so
 * changes redraw at once. When the drawable has no intrinsic size, normal ImageView drawing is
 * used instead.
 */
package com.yc.ai.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁成圆形显示，可选画白色边框
 */
public class CircleImageView extends ImageView {

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused across draws; setScale resets it before each translate.
	 */
	private final Matrix mMatrix = new Matrix();
	private boolean mDrawBorder;
	private int mBorderWidth;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 是否画边框 */
	public void setDrawBorder(boolean drawBorder) {
		mDrawBorder = drawBorder;
		invalidate();
	}

	/** 边框宽度(px) */
	public void setBorderWidth(int borderWidth) {
		mBorderWidth = borderWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth(), h = getHeight();
		if (drawable == null || w == 0 || h == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		float radius = Math.min(w, h) / 2f;
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// 居中裁剪
		float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
		shader.setLocalMatrix(mMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(w / 2f, h / 2f, radius, mBitmapPaint);
		if (mDrawBorder && mBorderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setColor(Color.WHITE);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// The stroke is centered on its path, so shrinking the radius by half the width keeps
			// it inside: radius 50 and width 4 draw at 48, covering 46 to 50.
			canvas.drawCircle(w / 2f, h / 2f, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
		// A drawable without a positive intrinsic size cannot be rasterized here, so null sends
		// onDraw to the default drawing.
		if (dw <= 0 || dh <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(canvas);
		return bitmap;
	}
}
