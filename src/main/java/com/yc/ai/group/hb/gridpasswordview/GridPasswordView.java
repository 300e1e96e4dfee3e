/*
 * Gathers a six-digit numeric password through a zero-size EditText and mirrors it into six equal
 * boxes, each showing ● or the digit depending on passwordVisible. Every change to the text goes
 * to the watcher, whether typed or made through setPassword or clearPassword. The watcher redraws
 * the boxes, then tells the listener, and also calls onInputFinish when the length reaches six.
 * Tapping anywhere on the view focuses the hidden field and asks for the soft keyboard.
 */
package com.yc.ai.group.hb.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六格支付密码框：一个隐藏的输入框接收输入，六个格子显示圆点（或明文），输满六位时回调 onInputFinish
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

	/** 密码位数 */
	private static final int PASSWORD_LENGTH = 6;
	private static final String MASK = "●";

	private EditText inputView;
	/**
	 * Filled once in the constructor, with index 0 on the left, and never replaced.
	 */
	private TextView[] boxes = new TextView[PASSWORD_LENGTH];
	private boolean passwordVisible = false;
	private OnPasswordChangedListener listener;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.LTGRAY);

		inputView = new EditText(context);
		inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The length cap keeps the text at six characters or fewer, so the length equals
		// PASSWORD_LENGTH exactly when input is complete; it also trims longer text passed to
		// setText.
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		inputView.setLayoutParams(new LayoutParams(0, 0));
		// watcher is an instance field, so it is initialised before this constructor body runs and
		// is non-null here.
		inputView.addTextChangedListener(watcher);
		addView(inputView);

		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView box = new TextView(context);
			box.setGravity(Gravity.CENTER);
			box.setTextColor(Color.BLACK);
			box.setTextSize(20);
			box.setBackgroundColor(Color.WHITE);
			// Zero width with weight 1 splits the row evenly; the 1-pixel margins let the
			// light-gray background show between boxes as grid lines.
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(1, 1, 1, 1);
			addView(box, lp);
			boxes[i] = box;
		}

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputView.requestFocus();
				// 输入框不占位置，点不到，由这里弹出键盘
				((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Boxes are redrawn before the listener check, so they stay in step even when no
			// listener is set.
			refreshBoxes();
			String psw = s.toString();
			if (listener != null) {
				listener.onTextChanged(psw);
				// Fires each time the text reaches six characters, including a six-digit
				// setPassword; a listener set later misses earlier changes.
				if (psw.length() == PASSWORD_LENGTH) {
					listener.onInputFinish(psw);
				}
			}
		}
	};

	private void refreshBoxes() {
		String psw = inputView.getText().toString();
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			if (i < psw.length()) {
				// For example, input "123" while hidden gives ●, ●, ● and then three empty boxes.
				boxes[i].setText(passwordVisible ? String.valueOf(psw.charAt(i)) : MASK);
			} else {
				boxes[i].setText("");
			}
		}
	}

	@Override
	public String getPassWord() {
		return inputView.getText().toString();
	}

	@Override
	public void setPassword(String password) {
		// null clears the field; any value still passes through the watcher and the listener.
		inputView.setText(password == null ? "" : password);
	}

	@Override
	public void setPasswordVisibility(boolean isVisible) {
		passwordVisible = isVisible;
		refreshBoxes();
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!passwordVisible);
	}

	@Override
	public void clearPassword() {
		inputView.setText("");
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		// Any type other than TEXTVISIBLE, including null, masks the digits.
		setPasswordVisibility(passwordType == PasswordType.TEXTVISIBLE);
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
		this.listener = onPasswordChangedListener;
	}

	/**
	 * 密码变化的监听
	 */
	public interface OnPasswordChangedListener {
		/** 每次输入或删除 */
		void onTextChanged(String psw);

		/** 输满六位 */
		void onInputFinish(String psw);
	}
}
