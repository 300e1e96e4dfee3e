/*
 * A RelativeLayout that adds only the listener type for emoji picks; its three constructors pass
 * straight through to RelativeLayout.
 */
package com.yc.ai.common.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 表情面板的容器；选中表情时通过OnCorpusSelectedListener通知
 */
public class FaceRelativeLayout extends RelativeLayout {

	/**
	 * 表情选择监听
	 */
	public interface OnCorpusSelectedListener {
		void onCorpusSelected(ChatEmoji emoji);

		void onCorpusDeleted();
	}

	public FaceRelativeLayout(Context context) {
		super(context);
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
