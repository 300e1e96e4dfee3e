/*
 * An EditText that takes over the context-menu paste action. It reads the first clipboard item's
 * text, runs it through TopicEmoParser.parserEmoCharSequence, and puts the result at the current
 * selection instead of letting the platform paste the raw clip. Every other menu action goes to
 * EditText unchanged.
 */
package com.yc.ai.topic.widget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.EditText;

import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.topic.utils.TopicEmoParser;

public class CopyEditext extends EditText {

	private static final String tag = "CopyEditext";

	/**
	 * Set by whichever constructor ran, so the paste branch can pass it to
	 * TopicEmoParser.getInstance.
	 */
	private Context context;

	private static final int ID_PASTE = android.R.id.paste;

	public CopyEditext(Context context) {
		super(context);
		this.context = context;
	}

	public CopyEditext(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public CopyEditext(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTextContextMenuItem(int id) {
		LogUtils.e(tag,"onTextContextMenuItem");

		ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		switch (id)
		{
		case ID_PASTE:
		{
			ClipData clipData = clip.getPrimaryClip();
			// 剪贴板为空或不含文本时不做处理
			if (clipData == null || clipData.getItemCount() == 0) {
				break;
			}
			// Only the first item of a multi-item clip is pasted; any later items are ignored.
			ClipData.Item item= clipData.getItemAt(0);
			// A non-text item has null text and is skipped, yet the method still returns true for
			// paste, so nothing is inserted at all.
			if (item.getText() == null) {
				break;
			}
			String subject = item.getText().toString();
			CharSequence charSequence = TopicEmoParser.getInstance(context).parserEmoCharSequence(subject);
			// Inserted at the cursor (over any selection), keeping earlier input.
			int start = getSelectionStart(), end = getSelectionEnd();
			// The selection bounds are reversed when the user selects backwards, so min/max put
			// them in order. For example, start 7 and end 3 replace characters 3 to 6; with a bare
			// cursor, start equals end and the text is only inserted.
			getText().replace(Math.min(start, end), Math.max(start, end), charSequence);
			break;
		}
		}
		// Paste is handled here; every other item (copy, cut, select all) goes to the superclass.
		return id == ID_PASTE || super.onTextContextMenuItem(id);
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);
	}

}
