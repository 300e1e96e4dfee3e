/*
 * Title bar that inflates its own layout with a back button, a title, a detail text and a right
 * image button. Its XML attributes set the texts, the right image and the visibilities of the
 * parts. Clicks on the two buttons are forwarded to listeners that may be set at any time, because
 * each click handler checks for null when it runs.
 */
package com.yc.ai.hq.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;

/**
 * use
 * <com.yc.ai.hq.ui.customview.TitleBarView android:id="@+id/title_bar_market_detail"
 * android:layout_width="match_parent" android:layout_height="50dp" />
 */

public class TitleBarView extends FrameLayout {
	/**
	 * Values of the visibility attributes, later mapped to View constants. Inside this class they
	 * hide the inherited View.VISIBLE and View.INVISIBLE, which is why those are written out in
	 * full below.
	 */
	private static final int VISIBLE = 0;
	private static final int INVISIBLE = 1;

	private ImageView mbackIV, mrightIV;
	private Bitmap mRightImage;
	private TextView mTitleTV,mTitleDetailTV;

	private OnClickListener mRightOnClickListener;
	private OnClickListener mBackOnClickListener;

	/**
	 * Both stay 0, i.e. VISIBLE, when the attribute is absent.
	 */
	private int mRightImageVisible;
	private int mLeftImageVisible;

	public TitleBarView(Context context) {
		this(context, null);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBarView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attaches the inflated layout to this view, so the findViewById calls below find its
		// children.
		LayoutInflater.from(context).inflate(R.layout.hq_title_bar, this, true);
		mbackIV = findViewById(R.id.iv_hq_title_bar_back);
		mTitleTV = findViewById(R.id.tv_hq_title_bar_title);
		mTitleDetailTV = findViewById(R.id.tv_hq_title_bar_detail);
		mrightIV = findViewById(R.id.iv_hq_title_bar_right);

		// back按钮
		mbackIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trace enter and exit calls wrap the forwarded click.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (mBackOnClickListener != null) {
					mBackOnClickListener.onClick(v);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// 右侧按钮
		mrightIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (mRightOnClickListener != null) {
					mRightOnClickListener.onClick(v);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Default right image, replaced if right_image_src is set.
		mRightImage = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
				R.drawable.common_main_search_bg);

		// Only attributes present in the XML are visited, so absent ones keep the defaults set
		// above.
		TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBarView, defStyleAttr, 0);
		int count=attributes.getIndexCount();
		for(int i=0;i<count;i++){
			int attr=attributes.getIndex(i);
			switch (attr){
				case R.styleable.TitleBarView_right_image_src:
					mRightImage=NBSBitmapFactoryInstrumentation.
								  decodeResource(getResources(),
							      attributes.getResourceId
							      (attr,R.drawable.common_main_search_bg));
					break;
				case R.styleable.TitleBarView_right_image_visibility:
					mRightImageVisible = attributes.getInt(attr, VISIBLE);
					break;
				case R.styleable.TitleBarView_lefte_image_visibility:
					mLeftImageVisible = attributes.getInt(attr, VISIBLE);
					break;
				case R.styleable.TitleBarView_title:
					String title = attributes.getString(attr);
					mTitleTV.setText(title);
					break;
				case R.styleable.TitleBarView_title_detail:
					String detail = attributes.getString(attr);
					mTitleDetailTV.setText(detail);
					break;
				case R.styleable.TitleBarView_title_detail_visibility:
					// Any value other than VISIBLE removes the detail text from the layout with
					// the inherited GONE.
					int visible = attributes.getInt(attr, INVISIBLE);
					if(visible==VISIBLE){
					    mTitleDetailTV.setVisibility(View.VISIBLE);
					}else {
						mTitleDetailTV.setVisibility(GONE);
					}
					break;
				default:
					break;
			}
        }
		// Returns the TypedArray for reuse, so it must not be read after this.
		attributes.recycle();
		// The bitmap is applied only when the button is shown. A value other than VISIBLE or
		// INVISIBLE leaves the visibility the layout gave it.
		if(mRightImageVisible==VISIBLE){
			mrightIV.setVisibility(View.VISIBLE);
			mrightIV.setImageBitmap(mRightImage);
		}else if(mRightImageVisible==INVISIBLE){
			mrightIV.setVisibility(View.INVISIBLE);
		}

		if(mLeftImageVisible==VISIBLE){
			mbackIV.setVisibility(View.VISIBLE);
		}else if(mLeftImageVisible==INVISIBLE){
			mbackIV.setVisibility(View.INVISIBLE);
		}
	}

	public void setBackOnClickListener(OnClickListener listener) {
		this.mBackOnClickListener = listener;
	}

	public void setRightOnClickListener(OnClickListener listener) {
		this.mRightOnClickListener = listener;
	}

	public void setTitleText(String name) {
		mTitleTV.setText(name);
	}

	public void setTitleDetailText(String detailName) {
		mTitleDetailTV.setText(detailName);
	}
}
