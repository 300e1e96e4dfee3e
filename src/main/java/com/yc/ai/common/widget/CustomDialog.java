/*
 * Builder collects a title, message, button texts and listeners; create inflates the dialog layout
 * with the Theme_dialog style and fills the views, but does not show the dialog. The message view
 * is hidden when the message is empty, and a button is hidden when its text is null. Clicking a
 * button calls its listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, or dismisses
 * when there is no listener.
 */
package com.yc.ai.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yc.ai.R;

/**
 * 自定义确认对话框：标题、内容，确定与取消两个按钮，用Builder创建
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Theme_dialog);
			dialog.setContentView(R.layout.common_custom_dialog);
			((TextView) dialog.findViewById(R.id.common_dialog_title)).setText(title);
			TextView messageView = (TextView) dialog.findViewById(R.id.common_dialog_message);
			// Null or "" hides the message, while buttons hide only for null, so "" gives a blank
			// visible button.
			if (TextUtils.isEmpty(message)) {
				messageView.setVisibility(View.GONE);
			} else {
				messageView.setText(message);
			}
			// Each button gets its own DialogInterface constant, so one listener can serve both
			// and tell them apart by which.
			bindButton(dialog, (Button) dialog.findViewById(R.id.common_dialog_positive), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) dialog.findViewById(R.id.common_dialog_negative), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bindButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener set, the dialog stays open unless the listener dismisses it.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
