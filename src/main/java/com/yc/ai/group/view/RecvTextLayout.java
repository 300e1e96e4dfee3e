/*
 * Renders a received text message with emoticons parsed by TopicEmoParser. On long press it shows
 * a MessageOperatePop whose copy action puts the raw message data on the clipboard. getView builds
 * the holder that both show methods write into, so it must be called first. showContentToView
 * splits text that contains '[' into pieces at each ']'. showFaceContentToView parses the whole
 * text at once. Both methods install the same long-press handling through getPopMenu.
 */
package com.yc.ai.group.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.utils.copy.MessageOperatePop;
import com.yc.ai.topic.utils.TopicEmoParser;

public class RecvTextLayout extends LinearLayout{
	
	private  RecvTextHolder holder;
	/**
	 * The popup built by the most recent long press; each long press replaces it.
	 */
	private MessageOperatePop currentPop;
	

	public RecvTextLayout(Context context) {
		super(context);
	}
	
	public RecvTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public RecvTextLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public View getView(Context context){
		View v = inflate(context, R.layout.recv_text_view, null);
		holder = new RecvTextHolder();
		holder.tv_content = (TextView) v.findViewById(R.id.msg_content);
		return v;
	}
	
	public void showContentToView(final ChatModel model,final View view,final int position,final ViewGroup views) {
		String content = model.data;
		// Empty content leaves the old text in place, but the long-press listener below is still
		// replaced.
		if (!TextUtils.isEmpty(content)) {
			holder.tv_content.setText("");
			// Only text containing '[' goes through the emoticon parser; other text is set exactly
			// as it is.
			boolean isStr = content.contains("[");
			if (isStr) {
				// Splitting on ']' drops the bracket, so each piece but the last gets it re-added
				// before parsing; for "a[x]b" the pieces become "a[x]" and "b", and a text ending in
				// ']' keeps an empty last piece.
				String[] faces = content.split("]", -1);
				// split with a limit of -1 always returns at least one element, so the else branch
				// does not run.
				if (faces.length >= 1) {
					for (int i = 0; i < faces.length; i++) {
						String split_face = faces[i];
						// 补回被split去掉的"]"（最后一段之后没有"]"）
						if (i < faces.length - 1) {
							split_face = split_face + "]";
						}
						// Each piece is parsed on its own and appended, so an emoticon code never
						// spans two pieces.
						CharSequence string = TopicEmoParser.getInstance(getContext()).parserEmoCharSequence(split_face);
						holder.tv_content.append(string);
						
					}
				}else {
					holder.tv_content.setText(content);
				}
			}else {
				holder.tv_content.setText(content);
			}
		}
		
		// Returning true consumes the long press, so no ordinary click follows it. The listener
		// captures this bind's model and position.
		holder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				MessageOperatePop popup = getPopMenu(views, new OperateItemClickListener(model, position));
				popup.show(holder.tv_content);
				return true;
			}
		});
	}
	
	private MessageOperatePop getPopMenu(ViewGroup parent,MessageOperatePop.OnItemClickListener listener) {
		// Builds a new popup for the given parent on every call, records it as the current popup
		// and attaches the listener.
		MessageOperatePop popupView = MessageOperatePop.instance(getContext(), parent);
		currentPop = popupView;
		popupView.setOnItemClickListener(listener);
		return popupView;
	}
	

	/**
	 * A face message is parsed whole, so its commas stay.
	 */
	public void showFaceContentToView(final ChatModel model,final Context context,final View view,final ViewGroup views,final int position) {
		String content = model.data;
		if (!TextUtils.isEmpty(content)) {
			holder.tv_content.setText("");
			String[] faces = new String[] { content };
			for (int i = 0; i < faces.length; i++) {
				String split_faces = faces[i];
				// The whole content goes to the parser in one call, with no splitting at ']'.
				CharSequence string = TopicEmoParser.getInstance(getContext()).parserEmoCharSequence(split_faces);
				holder.tv_content.append(string);
			}
		}
		holder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
				
			@Override
			public boolean onLongClick(View v) {
				MessageOperatePop popup = getPopMenu(views, new OperateItemClickListener(model, position));
				popup.show(holder.tv_content);
				return true;
			}
		});
	}
	
	/**
	 * Captures the message, its event value and its row position when the popup is built, so a
	 * later copy acts on that message even if the row has been rebound since.
	 */
	public class OperateItemClickListener implements MessageOperatePop.OnItemClickListener {
		
		private ChatModel mMsgInfo;
		private int mPosition;
		private int mType;

		public OperateItemClickListener(ChatModel msgInfo, final int position) {
			super();
			mMsgInfo = msgInfo;
			mType = msgInfo.getEvent();
			mPosition = position;
		}

		@SuppressLint("NewApi")
		@Override
		public void onCopyClick() {
			try {
				// ClipData and setPrimaryClip exist only from API level 11; older levels use the
				// setText call instead.
				int sdk = Build.VERSION.SDK_INT;
				ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				if (sdk >= 11) {
					// Copies the raw data string under the label "data", not the parsed text with
					// emoticons.
					ClipData data = ClipData.newPlainText("data",mMsgInfo.getData());
					manager.setPrimaryClip(data);
				}else {
					manager.setText(mMsgInfo.getData());
				}
			} catch (Exception e) {
				return;
			}			
		}
	}
	
	class RecvTextHolder{
		private TextView tv_content;
	}
}
