package com.yc.ai.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.yc.ai.R;

/**
 * 加载中对话框：转圈和一行提示文字；按返回键取消时回调OnResultListen
 */
public class LoadingDialog extends Dialog {

	public interface OnResultListen {
		public void onResult();
	}

	private TextView mLoadText;
	private OnResultListen mResultListen;

	public LoadingDialog(Context context) {
		super(context, R.style.Theme_dialog);
		setContentView(R.layout.common_loading_dialog);
		mLoadText = (TextView) findViewById(R.id.common_loading_text);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mResultListen != null) {
					mResultListen.onResult();
				}
			}
		});
	}

	/** 提示文字 */
	public void setLoadText(String text) {
		mLoadText.setText(text);
	}

	/** 对话框没有标题栏，标题也写在提示文字处 */
	@Override
	public void setTitle(CharSequence title) {
		mLoadText.setText(title);
	}

	public void setOnResultListen(OnResultListen listen) {
		mResultListen = listen;
	}
}
